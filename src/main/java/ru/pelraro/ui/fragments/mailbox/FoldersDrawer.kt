/*
 * Hosts the mail folder list in a bottom-sheet drawer, with a footer list of ad sections and an
 * app-settings option beneath the folders. onCreate builds the adapters, the section views and the
 * analytics helper from the host activity. onCreateView wires them to the inflated recycler.
 * Bottom-sheet state callbacks control when analytics events fire, when loaded ad sections are
 * shown, and when the account drawer opens after the header is tapped. Folder, list-item and
 * header clicks all arrive here and are handed on to the matching section view or action.
 */
package ru.pelraro.ui.fragments.mailbox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.logic.content.MailBoxFolderEntry
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.BottomDrawerResolver
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.folder.chooser.FolderSectionView
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.FolderListSection
import ru.pelraro.ui.fragments.adapter.LeelooMyTargetSectionsAdapter
import ru.pelraro.ui.fragments.adapter.LeelooOptionItemInfoFactory
import ru.pelraro.ui.fragments.adapter.MyTargetSection
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersHolder
import ru.pelraro.ui.fragments.adapter.folders.holders.HeaderHolder
import ru.pelraro.ui.fragments.settings.SettingsActivity
import ru.pelraro.ui.fragments.view.CustomListView
import ru.pelraro.ui.mytarget.MyTargetAdsSectionView
import ru.pelraro.utils.CastUtils

@AndroidEntryPoint
class FoldersDrawer : Hilt_FoldersDrawer(), AdapterView.OnItemClickListener, BaseFoldersHolder.OnFolderClickListener,
    MyTargetAdsListener, HeaderHolder.HeaderClickListener, ViewNavigator {

    private lateinit var dataManager: CommonDataManager
    private lateinit var navigationResolver: NavDrawerResolver
    private lateinit var sectionsAdapter: LeelooMyTargetSectionsAdapter
    private lateinit var optionsAdapter: OptionsAdapter
    private lateinit var folderSectionView: FolderSectionView
    private lateinit var myTargetSectionView: MyTargetAdsSectionView
    private lateinit var foldersAnalytic: FoldersAnalytic

    private lateinit var foldersRecycleView: RecyclerView
    private lateinit var myTargetListView: CustomListView

    private var sectionsShown: Boolean = false

    /**
     * The host activity must implement both FoldersFragmentListener and NavDrawerResolver, or the
     * checked casts fail. sectionsAdapter and folderSectionView are created before FoldersAnalytic
     * because it takes both of them. The fragment itself fills several listener roles in both
     * section views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mailboxFolderChooser =
            CastUtils.checkedCastTo(requireActivity(), FoldersFragmentListener::class.java)
        requireActivity().run {
            dataManager = CommonDataManager.from(this)
            navigationResolver = CastUtils.checkedCastTo(this, NavDrawerResolver::class.java)
            sectionsAdapter = LeelooMyTargetSectionsAdapter(this)
            optionsAdapter = OptionsAdapter(this)
            folderSectionView =
                FolderSectionView(
                    navigationResolver,
                    this@FoldersDrawer,
                    mailboxFolderChooser,
                    this@FoldersDrawer,
                    this@FoldersDrawer,
                    accessor
                )
            myTargetSectionView = MyTargetAdsSectionView(
                this@FoldersDrawer,
                this@FoldersDrawer,
                presenterFactory,
                this@FoldersDrawer
            )
            foldersAnalytic =
                FoldersAnalytic(this, sectionsAdapter, folderSectionView, dataManager, errorDelegate)
            myTargetListView = CustomListView(this)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view returned by super must contain R.id.folder_list, since the recycler is looked
        // up in it.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        foldersRecycleView = view.findViewById(R.id.folder_list)
        folderSectionView.attachRecyclerView(foldersRecycleView)
        setupMyTargetList()
        foldersAnalytic.trackFoldersVisible()
        folderSectionView.onViewCreated()

        // This callback unsubscribes once the sheet is hidden. Opened and expanded events are
        // therefore tracked only until the first hide. The isAdded checks skip tracking when a
        // transition arrives after the fragment has left its activity.
        addBottomSheetCallback {
            doOnStateTransitionCallback { _, newState ->
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> unSubscribeDragCallback(this)
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        if (isAdded) foldersAnalytic.trackDrawerOpened()
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (isAdded) foldersAnalytic.trackDrawerExpanded()
                    }
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        folderSectionView.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        folderSectionView.onDetach()
    }

    /**
     * Items are dispatched by type. Ad banners and ad sections go to myTargetSectionView, and
     * option items run their own action. Any other item type is ignored.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (val item = parent.getItemAtPosition(position)) {
            is AppWallBanner -> {
                myTargetSectionView.onBannerClick(sectionsAdapter, item, position)
            }
            is MyTargetSection -> {
                myTargetSectionView.onSectionClick(item.slotId, item.title)
            }
            is OptionsAdapter.OptionItemInfo -> item.action.run()
        }
    }

    override fun onFolderClick(folder: MailBoxFolderEntry) {
        folderSectionView.onFolderClick(folder)
    }

    /**
     * If the sheet is already collapsed or expanded, the sections are applied now and
     * sectionsShown blocks a second apply. Otherwise the callback below applies them on the first
     * transition, but only if that transition is to COLLAPSED. It unsubscribes after that first
     * transition whatever the new state is, so a first transition to EXPANDED leaves these
     * sections unapplied by this path.
     */
    override fun onMyTargetAdsLoaded(sectionList: List<MyTargetSection>?) {
        // Show the sections at once if the sheet is settled, otherwise once it collapses
        val state = currentState
        if ((state == BottomSheetBehavior.STATE_COLLAPSED) || (state == BottomSheetBehavior.STATE_EXPANDED)) {
            sectionsShown = true
            updateSections(sectionList)
        }
        addBottomSheetCallback {
            doOnStateTransitionCallback { _, newState ->
                if ((newState == BottomSheetBehavior.STATE_COLLAPSED) && !sectionsShown) {
                    updateSections(sectionList)
                }
                unSubscribeDragCallback(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        myTargetSectionView.onStart()
    }

    /**
     * The footer list sizes itself to its content, so the recycler is asked to lay out again after
     * the ad sections change.
     */
    private fun updateSections(sectionList: List<MyTargetSection>?) {
        sectionsAdapter.setSections(sectionList)
        foldersRecycleView.requestLayout()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_folders_drawer
    }

    private fun setupMyTargetList() {
        optionsAdapter = OptionsAdapter(requireActivity())
        myTargetListView = CustomListView(requireActivity())
        // The footer holds two sections in order: the ad sections from sectionsAdapter, then a
        // single app-settings item. Clicks on either come back through onItemClick.
        optionsAdapter.addSection(SectionedListAdapter.Section(sectionsAdapter))
        // The app's settings follow the ads, as an option of the same list.
        val settingsItem = LeelooOptionItemInfoFactory(requireContext().applicationContext)
            .createAppSettingsItem { startActivity(Intent(activity, SettingsActivity::class.java)) }
        optionsAdapter.addSection(SectionedListAdapter.Section(FolderListSection(requireContext(), listOf(settingsItem))))
        myTargetListView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        myTargetListView.adapter = optionsAdapter
        myTargetListView.onItemClickListener = this@FoldersDrawer
        // The list is placed as a footer of the folder recycler, so it scrolls below the folders
        // and not in a separate view.
        folderSectionView.addFooterView(myTargetListView)
    }

    override fun isSlideStackEnabled(): Boolean {
        // The result depends on resources, so it can differ between configurations.
        return SlideStackActivity.hasTwoPanes(resources)
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * CLEAR_TASK with NEW_TASK makes ClearTaskActivity the root of a fresh task, and the current
     * activity is finished. The result is false when the fragment is not added, and then nothing
     * is started.
     */
    override fun restartApp(): Boolean {
        return if (isAdded) {
            val intent = Intent(activity, ClearTaskActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
            activity?.finish()
            true
        } else {
            false
        }
    }

    /**
     * Behaves like restartApp but reports nothing, and does nothing when the fragment is not
     * added.
     */
    override fun closeScreen() {
        if (isAdded) {
            val intent = Intent(activity, ClearTaskActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity?.startActivity(intent)
            activity?.finish()
        }
    }

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results for CLEAR_BIN or CLEAR_SPAM are tracked. Every result, including
        // failures and other codes, still reaches super.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.CLEAR_BIN) {
            foldersAnalytic.trackClearBinFinished()
        } else if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.CLEAR_SPAM) {
            foldersAnalytic.trackClearSpamFinished()
        }
        super.onRequestResult(requestCode, resultCode, data)
    }

    override fun onHeaderClicked() {
        // The callback is registered before closeDrawer is called, so it sees the hiding
        // transition that closeDrawer starts. The account drawer opens only once the sheet is
        // fully hidden, and only if the activity implements BottomDrawerResolver.
        addBottomSheetCallback {
            doOnStateTransitionCallback { _, newState ->
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    unSubscribeDragCallback(this)
                    foldersAnalytic.trackDrawerHeaderClick()
                    (activity as? BottomDrawerResolver)?.showAccountDrawer()
                }
            }
        }
        navigationResolver.closeDrawer()
    }
}
