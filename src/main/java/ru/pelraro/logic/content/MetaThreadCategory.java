/*
 * Enum of message categories. Each constant carries a CategoryInfo that supplies title, color and
 * icon resources, a fixed folder id and a short name as its toString. from maps a folder id back
 * to its category. getAvailableCategories keeps only the categories whose folder id is both listed
 * in the configuration and present in the current account's folder cache. The enum's own toString
 * is not overridden, so it still gives the constant's name, while the CategoryInfo's toString
 * gives the short name.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Every constant's folder id is distinct, so from finds at most one match for any id.
 */
public enum MetaThreadCategory {
	SOCIALS(new MetaThreadCategory.CategoryInfo() {
		@Override
		public int getTitleRes() {
			return R.string.social_meta_thread_folder;
		}

		@Override
		public int getColorRes() {
			return R.color.metathread_socials;
		}

		@Override
		public int getIconRes() {
			return R.drawable.ic_category_social;
		}

		@Override
		public long getFolderId() {
			return 500011L;
		}

		// The short name belongs to the CategoryInfo; SOCIALS.toString() itself still returns
		// "SOCIALS".
		@Override
		public String toString() {
			return "socials";
		}
	}),
	MAILINGS(new MetaThreadCategory.CategoryInfo() {
		@Override
		public int getTitleRes() {
			return R.string.newsletters_meta_thread_folder;
		}

		@Override
		public int getColorRes() {
			return R.color.metathread_mailings;
		}

		@Override
		public int getIconRes() {
			return R.drawable.ic_category_mailings;
		}

		@Override
		public long getFolderId() {
			return 500013L;
		}

		@Override
		public String toString() {
			return "mailings";
		}
	}),
	SALES(new MetaThreadCategory.CategoryInfo() {
		@Override
		public int getTitleRes() {
			return R.string.discounts_meta_thread_folder;
		}

		@Override
		public int getColorRes() {
			return R.color.metathread_sales;
		}

		@Override
		public int getIconRes() {
			return R.drawable.ic_category_discounts;
		}

		@Override
		public long getFolderId() {
			return 500012L;
		}

		@Override
		public String toString() {
			return "sales";
		}
	}),
	STUDY(new MetaThreadCategory.CategoryInfo() {
		@Override
		public int getTitleRes() {
			return R.string.study_meta_thread_folder;
		}

		@Override
		public int getColorRes() {
			return R.color.metathread_study;
		}

		@Override
		public int getIconRes() {
			return R.drawable.ic_study_metathread;
		}

		@Override
		public long getFolderId() {
			return 500021L;
		}

		@Override
		public String toString() {
			// The short name here, "school", differs from the constant name STUDY, so code that
			// matches on it must use "school".
			return "school";
		}
	}),
	GAMES(new MetaThreadCategory.CategoryInfo() {
		@Override
		public int getTitleRes() {
			return R.string.games_meta_thread_folder;
		}

		@Override
		public int getColorRes() {
			return R.color.metathread_games;
		}

		@Override
		public int getIconRes() {
			return R.drawable.ic_games_metathread;
		}

		@Override
		public long getFolderId() {
			return 500022L;
		}

		@Override
		public String toString() {
			return "games";
		}
	}),
	TO_MYSELF(new MetaThreadCategory.CategoryInfo() {
		@Override
		public int getTitleRes() {
			return R.string.to_myself_meta_thread_folder;
		}

		@Override
		public int getColorRes() {
			return R.color.metathread_to_myself;
		}

		@Override
		public int getIconRes() {
			return R.drawable.ic_category_to_myself;
		}

		@Override
		public long getFolderId() {
			return 500015L;
		}

		@Override
		public String toString() {
			return "to_myself";
		}
	}),
	NEWS(new MetaThreadCategory.CategoryInfo() {
		@Override
		public int getTitleRes() {
			return R.string.news_meta_thread_folder;
		}

		@Override
		public int getColorRes() {
			return R.color.metathread_news;
		}

		@Override
		public int getIconRes() {
			return R.drawable.ic_category_news;
		}

		@Override
		public long getFolderId() {
			return 500016L;
		}

		@Override
		public String toString() {
			return "news";
		}
	}),
	RECEIPTS(new MetaThreadCategory.CategoryInfo() {
		@Override
		public int getTitleRes() {
			// RECEIPTS takes its title and color from transaction resources, unlike the metathread
			// resources of the others.
			return R.string.transaction_category_receipts;
		}

		@Override
		public int getColorRes() {
			return R.color.transaction_receipts;
		}

		@Override
		public int getIconRes() {
			return R.drawable.ic_category_receipts;
		}

		@Override
		public long getFolderId() {
			return 500020L;
		}

		@Override
		public String toString() {
			return "receipts";
		}
	}),
	OFFICIAL_NEWS(new CategoryInfo() {
		@Override
		public int getTitleRes() {
			return R.string.official_news_meta_thread_folder;
		}

		@Override
		public int getColorRes() {
			return R.color.metathread_official_news;
		}

		@Override
		public int getIconRes() {
			return R.drawable.ic_official_metathread;
		}

		@Override
		public long getFolderId() {
			return 500019L;
		}

		@Override
		public String toString() {
			return "official_news";
		}
	}
	),;

	/**
	 * Set once by the constructor; every lookup reads the per-constant data through
	 * getCategoryInfo.
	 */
	private CategoryInfo mCategoryInfo;

	MetaThreadCategory(CategoryInfo categoryInfo) {
		mCategoryInfo = categoryInfo;
	}

	/**
	 * Per-category data; the annotations mark which Android resource kind each int refers to.
	 */
	public interface CategoryInfo {
		@StringRes
		int getTitleRes();
		@ColorRes
		int getColorRes();
		@DrawableRes
		int getIconRes();
		long getFolderId();
	}

	@Nullable
	public static MetaThreadCategory from(long folderId) {
		// Linear scan in declaration order; for example, from(500012L) returns SALES, and an id
		// absent from the table returns null.
		for (MetaThreadCategory category : MetaThreadCategory.values()) {
			if (category.getCategoryInfo().getFolderId() == folderId) {
				return category;
			}
		}
		return null;
	}

	public CategoryInfo getCategoryInfo() {
		return mCategoryInfo;
	}

	public static Set<MetaThreadCategory> getAvailableCategories(Context context) {
		// Both the folder cache and the configuration are reached through the shared singletons
		// for this Context.
		BufferedPerAccountCache perAccountCache = CommonDataManager.getInstance(context).getMailCache().getFoldersCache();
		Configuration config = ConfigurationRepository.getRepository(context).getConfiguration();
		// Copied into a HashSet so the membership test inside the loop takes constant time.
		Set<Long> ids = new HashSet<>(config.getMetaThreadFolderIds());

		// An EnumSet iterates in declaration order, and an empty one is returned when no category
		// qualifies.
		EnumSet<MetaThreadCategory> categories = EnumSet.noneOf(MetaThreadCategory.class);
		for (MetaThreadCategory category : MetaThreadCategory.values()) {
			long id = category.getCategoryInfo().getFolderId();
			// Both conditions must hold: for example, a category listed in the configuration but
			// not yet present in the current account's folder cache is left out.
			if (ids.contains(id) && perAccountCache.getByOwnIdForCurrentAccount(id) != null) {
				categories.add(category);
			}
		}
		return categories;
	}
}
