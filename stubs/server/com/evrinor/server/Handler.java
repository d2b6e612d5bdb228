// Stand-in for the app's backend (the real backend is not available); part of stubs/.
package com.evrinor.server;

import java.util.Map;

/** Answers one backend {@code method}: gets the decoded form params, returns the reply. */
public interface Handler {
    /** May throw {@link Reply.Failure} (via {@link Reply#raise}) to answer with an error code. */
    Reply handle(Map<String, String> params) throws Exception;
}
