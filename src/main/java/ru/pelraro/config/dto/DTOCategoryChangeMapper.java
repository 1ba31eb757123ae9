/*
 * Wraps the category-change DTO in a Configuration.CategoryChangeBehavior view that converts its
 * data on demand. Every getter call re-reads the DTO, so categories and view-type sets are rebuilt
 * on each call rather than cached.
 */
package ru.pelraro.config.dto;

import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOCategoryChangeMapper implements DTOMapper<DTOConfiguration.Config.ChangeCategoryConfig, Configuration.CategoryChangeBehavior> {

  /**
   * Upper-cases each name with the English locale and keeps only names that match a ViewType
   * constant. For example, "list" becomes "LIST" and is added only if that constant exists;
   * unknown names are dropped silently. A null element would throw on toUpperCase.
   */
  private Set<Configuration.CategoryChangeBehavior.ViewType> parseViewTypes(final List<String> views) {
    final Set<Configuration.CategoryChangeBehavior.ViewType> set
        = EnumSet.noneOf(Configuration.CategoryChangeBehavior.ViewType.class);
    for (String view : views) {
      try {
        set.add(Configuration.CategoryChangeBehavior.ViewType.valueOf(view.toUpperCase(Locale.ENGLISH)));
      } catch (IllegalArgumentException e) {
        // no such value
      }
    }
    return set;
  }

  @Override
  public Configuration.CategoryChangeBehavior map(final DTOConfiguration.Config.ChangeCategoryConfig changeCategoryInfo) {
    // The anonymous implementation keeps a reference to the DTO instead of copying its values.
    return new Configuration.CategoryChangeBehavior() {
      @Override
      public List<MailItemTransactionCategory> getCategories() {
        // Creates a fresh DTOCategoriesMapper and a fresh list on every call.
        return new DTOCategoriesMapper().map(changeCategoryInfo.getCategories());
      }

      @Override
      public boolean isEnabled() {
        return changeCategoryInfo.isEnabled();
      }

      @Override
      public Set<ViewType> getViewTypes() {
        return parseViewTypes(changeCategoryInfo.getViewTypes());
      }

      @Override
      public Set<ViewType> getAdditionalViewTypes() {
        return parseViewTypes(changeCategoryInfo.getAdditionalViewTypes());
      }
    };
  }

}
