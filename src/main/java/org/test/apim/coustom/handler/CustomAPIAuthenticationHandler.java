/*
 * Lets a Synapse REST request through only when its transport headers carry a
 * "CustomAuthorization" value starting with "CustomAuthKey", and on success adds an "Iwasat"
 * header to those same headers. handleRequest calls authenticate, which reads the header map
 * through getTransportHeaders and getAuthorizationHeader. Any exception along this path is logged
 * and the request is rejected. Responses pass through untouched.
 */
package org.test.apim.coustom.handler;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.synapse.MessageContext;
import org.apache.synapse.core.axis2.Axis2MessageContext;
import org.apache.synapse.rest.AbstractHandler;

public class CustomAPIAuthenticationHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(CustomAPIAuthenticationHandler.class);

    public CustomAPIAuthenticationHandler() {

    }

    public boolean handleRequest(MessageContext messageContext) {

        try {
            boolean isAuthenticated = authenticate(messageContext);
            if (!isAuthenticated) {
                // Rejection also covers a missing or wrongly prefixed header, not only errors.
                return false;
            } else {

                org.apache.axis2.context.MessageContext axis2MC = ((Axis2MessageContext) messageContext).
                        getAxis2MessageContext();
                 // This is the same header map authenticate read, so the put changes it in place
                 // before it is stored back.
                 Map<String, String> headersnew = (Map<String, String>) axis2MC
                            .getProperty(org.apache.axis2.context.MessageContext.TRANSPORT_HEADERS);
                    headersnew.put("Iwasat", "I was at CustomAPIAuthenticationHandler");
                    axis2MC.setProperty(org.apache.axis2.context.MessageContext.TRANSPORT_HEADERS, headersnew);


                return true;

        }
        } catch (Exception e) {
            // Some issue occurred during authentication, return false
            log.error("Cannot authenticate", e);
            return false;
        }


    }

    public boolean handleResponse(MessageContext messageContext) {
        return true;
    }

    /**
     * Authenticate the request
     * @param synCtx
     * @return true if the authentication is successful else false
     * @throws Exception
     */
    public boolean authenticate(MessageContext synCtx) throws Exception {
        // If the message has no header map, the lookup below throws and handleRequest turns that
        // into a rejection.
        Map headers = getTransportHeaders(synCtx);
        // Get the CustomAuthorization header
        String authHeader = getAuthorizationHeader(headers);
        // Check if the header value starts with "CustomAuthKey"
        if (authHeader != null && authHeader.startsWith("CustomAuthKey")){
            log.info("I am at CustomAPIAuthenticationHandler: found header with \"CustomAuthorization\"");
            return true;
        }

        log.info("I am at CustomAPIAuthenticationHandler: cannot find header with \"CustomAuthorization\"");
        return false;
    }

    private String getAuthorizationHeader(Map headers){
        // A non-String header value throws ClassCastException, which the caller also treats as a
        // failed authentication.
        return (String)headers.get("CustomAuthorization");
    }
    private Map getTransportHeaders(MessageContext messageContext){
        return (Map) ((Axis2MessageContext) messageContext).getAxis2MessageContext().
                getProperty(org.apache.axis2.context.MessageContext.TRANSPORT_HEADERS);
    }

}
