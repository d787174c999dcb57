/*
 * Single-connection manager that swaps in SingleClientConnOperator through the
 * createConnectionOperator hook, which the superclass constructor calls with the scheme registry.
 * getEntry keeps no state of its own and returns the HttpInformationEntry of whichever request
 * CurrentRequest reports as current.
 */
package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.beans.HttpInformationEntry;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * Single-connection manager whose connection operator is replaced by SingleClientConnOperator. It is the default manager
 * of SNDefaultHttpClient.
 */
public class SNSingleClientConnManager extends SingleClientConnManager
{

    public SNSingleClientConnManager(HttpParams params, SchemeRegistry schreg)
    {
        super(params, schreg);
    }
    
    @Override
    protected ClientConnectionOperator createConnectionOperator(
            SchemeRegistry schreg)
    {
        // Passing this manager gives the operator a route back to it.
        return new SingleClientConnOperator(this,schreg);
    }

    public HttpInformationEntry getEntry(){
      return com.mivaro.statistics.tools.c.CurrentRequest.current().getEntry();
    }
}
