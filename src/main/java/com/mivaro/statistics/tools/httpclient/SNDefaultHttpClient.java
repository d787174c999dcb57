package com.mivaro.statistics.tools.httpclient;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.InstrumentationLog;

import org.apache.http.client.RedirectHandler;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ClientConnectionManagerFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * DefaultHttpClient that uses its own connection manager and redirect handler, unless CurrentRequest.statisticsOff()
 * returns true. In that case it uses the library defaults.
 */
public class SNDefaultHttpClient extends DefaultHttpClient {

  /**
   * Creates a new HTTP client from parameters and a connection manager. {@link #createHttpParams()}
   * is invoked to supply default values for unset parameters.
   * 
   * @param conman the connection manager
   * @param params the parameters
   */
  public SNDefaultHttpClient(ClientConnectionManager conman, HttpParams params) {
    super(conman, params);
  }

  /**
   * Creates a new HTTP client from parameters. {@link #createClientConnectionManager} is invoked to
   * obtain a connection manager. {@link #createHttpParams()} is invoked to supply default values
   * for unset parameters.
   * 
   * @param params the parameters
   */
  public SNDefaultHttpClient(HttpParams params) {
    super(params);
  }

  /**
   * Creates a new HTTP client. {@link #createClientConnectionManager} is invoked to obtain a
   * connection manager. {@link #createHttpParams()} is invoked to supply default values for unset
   * parameters. {@link #createHttpContext()} is invoked to set up a default execution context.
   */
  public SNDefaultHttpClient() {
    // Null manager and params make the base client create them on first use through the factory
    // methods below.
    super(null, null);
  }

  @Override
  protected ClientConnectionManager createClientConnectionManager() {
    ClientConnectionManager manager = null;
    // When this check is true, both factory methods fall back to the base class.
    if(com.mivaro.statistics.tools.c.CurrentRequest.statisticsOff()) {
      InstrumentationLog.warn("not init ...createClientConnectionManager");
      manager = super.createClientConnectionManager();
    }else {
      // Only http on port 80 and https on port 443 are registered, using the default socket
      // factories.
      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
      HttpParams params = getParams();
      // 优先使用参数中的工厂对象，否则按类名创建工厂
      ClientConnectionManagerFactory factory = (ClientConnectionManagerFactory) params
          .getParameter("http.connection-manager.factory-object");
      if (factory == null) {
        String className = (String) params
            .getParameter("http.connection-manager.factory-class-name");
        if (className != null) {
          try {
            // The named class needs an accessible no-argument constructor. Lookup and
            // instantiation failures are rethrown as unchecked errors.
            factory = (ClientConnectionManagerFactory) Class.forName(className).newInstance();
          } catch (ClassNotFoundException ex) {
            throw new IllegalStateException("Invalid class name: "
                + className);
          } catch (IllegalAccessException ex) {
            throw new IllegalAccessError(ex.getMessage());
          } catch (InstantiationException ex) {
            throw new InstantiationError(ex.getMessage());
          }
        }
      }
      if (factory != null) {
        manager = factory.newInstance(params, registry);
      } else {
        // If neither parameter is set, the fallback is this package's single-connection manager.
        manager = new SNSingleClientConnManager(getParams(), registry);
      }
    }
    return manager;
  }

  @Override
  protected RedirectHandler createRedirectHandler(){
    RedirectHandler handler = null;
    if(com.mivaro.statistics.tools.c.CurrentRequest.statisticsOff()) {
      InstrumentationLog.warn("not init ...createRedirectHandler");
      handler = super.createRedirectHandler();
    }else {
      // Gets this client as its only argument.
      handler = new RedirectTimingHandler(this);
    }
    return handler;
  }
  
  public HttpInformationEntry getEntry(){
    return com.mivaro.statistics.tools.c.CurrentRequest.current().getEntry();
  }
}
