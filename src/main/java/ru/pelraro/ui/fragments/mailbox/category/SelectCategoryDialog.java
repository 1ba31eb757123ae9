/*
 * Builds the category picker's list dialog and wires it to a SelectCategoryPresenterImpl, which
 * decides what a tap means. onCreateDialog reads the mail header and the view type from the
 * arguments, creates the adapter and presenter, seeds the presenter with the mail's current
 * category and wraps a ListView in an AlertDialog. The presenter calls back through View to fill
 * the list, close the picker or hand off to ConfirmSelectCategoryDialog. It calls back through
 * CategoryChangedListener to send the chosen category to the target as an OK result. Taps and the
 * cancel button reach the presenter through static handlers that listener objects call with this
 * dialog.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;
import ru.pelraro.uikit.dialog.AlertDialog;

/**
 * The category picker of a mail: meta-thread folders, transaction categories and "no category",
 * with the mail's current category highlighted. A change that needs confirmation goes on to
 * ConfirmSelectCategoryDialog, whose answer reaches the same target fragment.
 */
public class SelectCategoryDialog extends ResultReceiverDialog
        implements SelectCategoryPresenter.View, CategoryChangedListener {

    /**
     * Created in onCreateDialog; the static handlers and onUserDismiss need that to have run, or
     * they throw on null.
     */
    private SelectCategoryPresenter presenter;
    private CategoriesSectionedAdapter adapter;
    /**
     * The sections the adapter holds now, kept so that showCategories can remove exactly these
     * before it adds new ones.
     */
    private final List<SectionedListAdapter.Section> sections = new ArrayList<>();

    public static SelectCategoryDialog newInstance(HeaderInfo headerInfo,
                                                   Configuration.CategoryChangeBehavior.ViewType viewType) {
        SelectCategoryDialog dialog = new SelectCategoryDialog();
        Bundle args = new Bundle();
        args.putParcelable("header_info", headerInfo);
        args.putSerializable("view_type", viewType);
        dialog.setArguments(args);
        return dialog;
    }

    static void handleItemClick(SelectCategoryDialog dialog, AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter item at the tapped position is treated as the category view model; the cast
        // throws for any item that is not one.
        dialog.presenter.select((SelectCategoryPresenter.View.ViewModel) adapterView.getItemAtPosition(position));
    }

    static void handleButtonClick(SelectCategoryDialog dialog, DialogInterface dialogInterface, int which) {
        // The negative button only reports the cancel to the presenter; which button was pressed
        // is not looked at.
        dialog.presenter.onCancelled();
    }

    private HeaderInfo getHeaderInfo() {
        return requireArguments().getParcelable("header_info");
    }

    private Configuration.CategoryChangeBehavior.ViewType getViewType() {
        return (Configuration.CategoryChangeBehavior.ViewType) requireArguments().getSerializable("view_type");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new CategoriesSectionedAdapter(requireContext());
        // The dialog is passed twice: once as the View the presenter drives and once as the
        // CategoryChangedListener told of applied changes.
        presenter = new SelectCategoryPresenterImpl(this, requireContext(), getHeaderInfo(),
                ConfigurationRepository.from(requireContext()).getConfiguration(), getViewType(), this);
        ListView listView = new ListView(requireContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectCategoryDialogItemListener(this));
        // If seeding the current category leads the presenter to call showCategories, the adapter
        // created above is already attached and can receive the sections.
        presenter.setCurrentViewModel(CategoryViewModelConverter.fromHeaderInfo(getHeaderInfo(), requireContext()));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_mail_category)
                .setCustomView(listView)
                .setNegativeButton(com.vk.qr.R.string.cancel, new SelectCategoryDialogButtonListener(this))
                .create()
                .getDialog();
    }

    @Override
    protected void onUserDismiss() {
        presenter.onDismiss();
    }

    /**
     * Meta-thread categories first, then transaction categories, then "no category"; an empty
     * group gets no section.
     */
    @Override
    public void showCategories(HashMap<ViewModel.Type, List<ViewModel>> categories) {
        // Removes the previous sections before clearing the list, so a second call replaces the
        // groups instead of appending a duplicate set.
        adapter.removeSections(sections);
        sections.clear();
        // Walks the enum in declaration order, which fixes the section order. For example, with no
        // transaction categories, NO_CATEGORY becomes the second section.
        for (ViewModel.Type type : ViewModel.Type.values()) {
            List<ViewModel> models = categories.get(type);
            if (models != null && !models.isEmpty()) {
                SectionedListAdapter.Section section =
                        new SectionedListAdapter.Section(new CategorySection(requireContext(), models), !sections.isEmpty());
                sections.add(section);
                adapter.addSection(section);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCategorySelected(@Nullable MetaThreadCategory category) {
        // The category is not used here; the result goes out through the CategoryChangedListener
        // methods, so this path only closes the picker, and dismissAllowingStateLoss does not
        // throw after the state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void showConfirmation(@Nullable MailItemTransactionCategory category) {
        ConfirmSelectCategoryDialog confirmation =
                ConfirmSelectCategoryDialog.newInstance(getHeaderInfo(), category, getViewType());
        Fragment target = getTargetFragment();
        // With a target fragment the confirmation answers it directly under
        // CHANGE_CATEGORY_WITH_FILTER; without one, only the request code is set.
        if (target != null) {
            confirmation.setTargetWithRequestCode(target, RequestCode.CHANGE_CATEGORY_WITH_FILTER);
        } else {
            confirmation.setRequestCode(RequestCode.CHANGE_CATEGORY_WITH_FILTER);
        }
        // The confirmation is shown on the same fragment manager before the picker closes; the
        // picker itself sends no result on this path.
        confirmation.show(getParentFragmentManager(), "CONFIRM_CATEGORY_DLG");
        dismissAllowingStateLoss();
    }

    @Override
    public void onMetaThreadCategoryChanged(@NonNull MetaThreadCategory category) {
        // The target tells the kind of change by which extra is present: meta_thread_category
        // here, transaction_cat for a transaction category, and none for removal.
        sendResult(Activity.RESULT_OK, new Intent().putExtra("meta_thread_category", category));
    }

    @Override
    public void onTransactionCategoryChanged(@NonNull MailItemTransactionCategory category) {
        sendResult(Activity.RESULT_OK, new Intent().putExtra("transaction_cat", category));
    }

    @Override
    public void onCategoryRemoved() {
        sendOkResult();
    }
}
