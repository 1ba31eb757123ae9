package ru.pelraro.util.analytics;

/**
 * The SQL of the connection-quality statistics (NetworkAnalyticsSqliteHelper): one row of the
 * stats table per connection class manager NetworkAnalyticsService listens to, with the seconds
 * spent in each quality.
 */
final class NetworkAnalyticsContract {

    /**
     * The managers, as NetworkAnalyticsService names its listeners.
     */
    private static final String[] MANAGERS = {"facebook_sample", "composite_sample", "hardware_sample", "http_sample"};

    private static final String[] QUALITIES = {"poor", "moderate", "good", "excellent"};

    /**
     * A zeroed row for every manager, so updateStat finds the row it adds to.
     */
    static final String[] INIT_QUERIES = initQueries();

    /**
     * Every total back to zero, once they have been sent.
     */
    static final String RESET_QUERY = "UPDATE stats SET poor = 0, moderate = 0, good = 0, excellent = 0";

    /**
     * One (key, seconds) row per manager and quality, the key "<manager>_<quality>".
     */
    static final String SAMPLING_QUERY = samplingQuery();

    private NetworkAnalyticsContract() {
    }

    private static String[] initQueries() {
        String[] queries = new String[MANAGERS.length];
        for (int i = 0; i < MANAGERS.length; i++) {
            queries[i] = "INSERT OR IGNORE INTO stats (manager) VALUES ('" + MANAGERS[i] + "')";
        }
        return queries;
    }

    private static String samplingQuery() {
        StringBuilder query = new StringBuilder();
        for (String quality : QUALITIES) {
            if (query.length() > 0) {
                query.append(" UNION ALL ");
            }
            query.append("SELECT manager || '_").append(quality).append("', ").append(quality).append(" FROM stats");
        }
        return query.toString();
    }
}
