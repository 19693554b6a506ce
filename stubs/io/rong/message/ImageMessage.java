// Stand-in for the RongCloud IM SDK (io.rong.message), which is not served: an image message. The
// app only tests for it; this stand-in's screens send text only.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
}
