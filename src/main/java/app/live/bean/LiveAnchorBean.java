/*
 * Adds an anchor tag, holding only a name, to the level and live info inherited from LiveBaseBean;
 * the tag stays null until set.
 */
package app.live.bean;

public class LiveAnchorBean extends LiveBaseBean {

    private AnchorTag tag;

    public AnchorTag getTag() {
        return tag;
    }

    public void setTag(AnchorTag tag) {
        this.tag = tag;
    }

    public static class AnchorTag {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
