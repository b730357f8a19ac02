// Stand-in for the IM SDK (io.rong.*), which no registry here serves: extra data handed with a
// received message; the relay has none to give.
package io.rong.imlib.model;

public class ReceivedProfile {}
