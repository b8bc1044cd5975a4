/*
 * Holds the fields shared by the live beans that extend it: an int level and a LiveInfo with
 * title, subtitle, url and cover strings. Level reads 0 and info reads null until they are set.
 */
package app.live.bean;

public class LiveBaseBean {
    private int level;
    private LiveInfo info;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public LiveInfo getInfo() {
        return info;
    }

    public void setInfo(LiveInfo info) {
        this.info = info;
    }

    /**
     * Being a static nested class, it can be created without an enclosing LiveBaseBean; all four
     * strings start null.
     */
    public static class LiveInfo {
        private String title;
        private String subtitle;
        private String url;
        private String cover;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
