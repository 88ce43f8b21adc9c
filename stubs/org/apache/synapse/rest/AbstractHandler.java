// Stand-in for the gateway's own AbstractHandler, which no registry serves.
package org.apache.synapse.rest;

public abstract class AbstractHandler implements Handler {
}
