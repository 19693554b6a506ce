// Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: conversation types.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE,
        DISCUSSION,
        GROUP,
        SYSTEM;

        /** The type's name as used in rong:// URIs, e.g. "private". */
        public String getName() {
            return name().toLowerCase();
        }
    }
}
