/*
 * Supplies the folder id used to filter search by asking SearchMailsFragment.getSelectedFolderId
 * for the held fragment on every call.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class SearchMailsFilterFolderProvider implements EditModeMailsSearchController.FilterFolderProvider {
  public final SearchMailsFragment fragment;

  public SearchMailsFilterFolderProvider(final SearchMailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Long getFolderId() {
    return SearchMailsFragment.getSelectedFolderId(fragment);
  }
}
