package ru.pelraro.ui;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Screen of the advanced search filters' pickers; it takes only the BaseMailActivity dependencies.
 */
@AndroidEntryPoint
public class AdvancedFiltersPickersActivity extends Hilt_AdvancedFiltersPickersActivity {
}
