/*
 * Extends LiveBaseBean with statistics: a numeric score and a detail holding name, url, label and
 * tip strings. The score is a primitive double that reads 0.0 when it was never set, so a missing
 * score cannot be told apart from a real zero. The detail and its strings read null until set.
 */
package app.live.bean;

public class LiveStatisticsBean extends LiveBaseBean {
    private LiveStatistics statistics;

    public LiveStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(LiveStatistics statistics) {
        this.statistics = statistics;
    }

    public static class LiveStatistics {
        /**
         * Being a double, the score keeps fractional values such as 4.5 without rounding.
         */
        private double score;
        private StatisticsDetail detail;

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public StatisticsDetail getDetail() {
            return detail;
        }

        public void setDetail(StatisticsDetail detail) {
            this.detail = detail;
        }

        /**
         * The four strings are independent; none is checked against or derived from another.
         */
        public static class StatisticsDetail {
            private String name;
            private String url;
            private String label;
            private String tip;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }
        }
    }
}
