package com.aldavio.library.inboundrouting.util;

/** Replacement for the maker's library: constants of inbound-ticket routing. */
public class Constants {

    private Constants() {
    }

    /** Constants of outbound orders. */
    public static class Outbound {

        private Outbound() {
        }

        /** User-defined fields reserved on outbound orders. */
        public enum Reserved_UDF {
            /** The ids of the inbound tickets an outbound order was built from, comma separated. */
            INBOUND_TICKET_INFO(-450);

            private final int tag;

            Reserved_UDF(int tag) {
                this.tag = tag;
            }

            public int getTag() {
                return tag;
            }
        }
    }
}
