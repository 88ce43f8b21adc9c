// Stand-in for the API gateway: loads a handler by class name and runs one request through it.
package gateway;

import java.util.Map;
import java.util.TreeMap;

import org.apache.axis2.context.MessageContext;
import org.apache.synapse.core.axis2.Axis2MessageContext;
import org.apache.synapse.rest.Handler;

public class Gateway {

    public static void main(String[] args) throws Exception {
        Handler handler = (Handler) Class.forName(args[0]).getConstructor().newInstance();
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 1; i < args.length; i++) {
            String[] header = args[i].split(": *", 2);
            headers.put(header[0], header[1]);
        }
        MessageContext axis2MC = new MessageContext();
        axis2MC.setProperty(MessageContext.TRANSPORT_HEADERS, headers);
        Axis2MessageContext context = new Axis2MessageContext(axis2MC, null, null);
        if (!handler.handleRequest(context)) {
            System.out.println("request stopped");
            return;
        }
        System.out.println("request forwarded with headers " + headers);
        System.out.println(handler.handleResponse(context) ? "response returned" : "response stopped");
    }
}
