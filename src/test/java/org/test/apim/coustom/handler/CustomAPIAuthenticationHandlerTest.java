/*
 * Checks that the handler forwards a request whose CustomAuthorization header is
 * "CustomAuthKey42", adding an Iwasat header to the same map, and stops prefixed, empty or absent
 * headers without adding it.
 */
package org.test.apim.coustom.handler;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.apache.axis2.context.MessageContext;
import org.apache.synapse.core.axis2.Axis2MessageContext;
import org.junit.Test;

public class CustomAPIAuthenticationHandlerTest {

    private final CustomAPIAuthenticationHandler handler = new CustomAPIAuthenticationHandler();
    private final Map<String, String> headers = new HashMap<>();

    /**
     * Passes the map itself as the transport headers of a fresh Axis2 context, so headers the
     * handler adds show up in the test's map.
     */
    private Axis2MessageContext request(Map<String, String> map) {
        MessageContext axis2MC = new MessageContext();
        axis2MC.setProperty(MessageContext.TRANSPORT_HEADERS, map);
        return new Axis2MessageContext(axis2MC, null, null);
    }

    @Test
    public void requestWithCustomAuthKeyIsForwardedWithIwasat() {
        headers.put("CustomAuthorization", "CustomAuthKey42");
        assertTrue(handler.handleRequest(request(headers)));
        assertEquals("I was at CustomAPIAuthenticationHandler", headers.get("Iwasat"));
        assertTrue(handler.handleResponse(request(headers)));
    }

    @Test
    public void otherRequestsAreStopped() {
        // The "Bearer " prefixed key is expected to fail, not pass.
        headers.put("CustomAuthorization", "Bearer CustomAuthKey42");
        assertFalse(handler.handleRequest(request(headers)));
        headers.clear();
        assertFalse(handler.handleRequest(request(headers)));
        // A null header map must give false rather than throw.
        assertFalse(handler.handleRequest(request(null)));
        assertFalse(headers.containsKey("Iwasat"));
    }
}
