/*
 * Extends LiveBaseBean with a record whose detail carries a title, a date and a status, all kept
 * as strings. Reading a field goes through getRecord().getDetail(), and each step returns null
 * until it is set, so both must be checked first.
 */
package app.live.bean;

public class LiveRecordBean extends LiveBaseBean {

    private LiveRecord record;

    public LiveRecord getRecord() {
        return record;
    }

    public void setRecord(LiveRecord record) {
        this.record = record;
    }

    public static class LiveRecord {
        private RecordDetail detail;

        public RecordDetail getDetail() {
            return detail;
        }

        public void setDetail(RecordDetail detail) {
            this.detail = detail;
        }

        /**
         * The date and status are stored as the text given; nothing here parses or validates them.
         */
        public static class RecordDetail {
            private String title;
            private String date;
            private String status;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
