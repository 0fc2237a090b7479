package jet.api;

import jet.controls.JetVector;

/**
 * This class is used as the filter information for the Chart query.
 *
 */
public class ChartFilterInfo {
        /**
         * Entries are joined by JetVector.DELIM, and each starts with one of the type codes below.
         * It starts empty so the first entry gets no delimiter.
         */
        private String filter = "";
        private static String SCALE_FILTER = "0";
        private static String NUMBER_FILTER = "1";
        private static String DATE_TIME_FILTER = "2";
        private static String TEXT_FILTER = "3";
        private static String MAPPING_FILTER = "4";

        /**
         * Add scale filter.
         *
         * @param filter scale filter string.
         */
        public void addScaleFilter(String filter) {
                // A delimiter goes only before the second and later entries. Adding scale "a" then
                // number "b" yields "0a", then DELIM, then "1b".
                if (!this.filter.trim().equals("")) {
                        this.filter += JetVector.DELIM;
                }
                // A null argument is appended as the text "null" after the code.
                this.filter += SCALE_FILTER + filter;
        }

        /**
         * Add number filter.
         *
         * @param filter number filter string.
         */
        public void addNumberFilter(String filter) {
                if (!this.filter.trim().equals("")) {
                        this.filter += JetVector.DELIM;
                }
                this.filter += NUMBER_FILTER + filter;
        }

        /**
         * Add date time filter.
         *
         * @param filter date time filter string.
         */
        public void addDateTimeFilter(String filter) {
                if (!this.filter.trim().equals("")) {
                        this.filter += JetVector.DELIM;
                }
                this.filter += DATE_TIME_FILTER + filter;
        }

        /**
         * Add text filter.
         *
         * @param filter text filter string.
         */
        public void addTextFilter(String filter) {
                if (!this.filter.trim().equals("")) {
                        this.filter += JetVector.DELIM;
                }
                this.filter += TEXT_FILTER + filter;
        }

        /**
         * Add mapping filter.
         *
         * @param filter mapping filter string.
         */
        public void addMappingFilter(String filter) {
                if (!this.filter.trim().equals("")) {
                        this.filter += JetVector.DELIM;
                }
                this.filter += MAPPING_FILTER + filter;
        }

        /**
         * Return the String format of the filter.
         *
         * @return String
         */
        public String getFilterString() {
                return filter;
        }

	/**
	 * Wraps the raw filter string, delimiters included, in "ChartFilterInfo[" and "]".
	 */
	public String toString() {
		return new StringBuffer("ChartFilterInfo[").append(filter).append(']').toString();
	}
}
