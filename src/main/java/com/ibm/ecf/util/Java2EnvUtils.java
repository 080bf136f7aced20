/*
 * JVM-wide network setup: installs a default proxy Authenticator and builds a TLS socket factory
 * from a fixed JKS keystore file.
 */
package com.ibm.ecf.util;

import java.io.FileInputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * This class contains set of java2 utilities
 */

public class Java2EnvUtils {
  //authenticate
  public static void authenticate1_2(final String proxyUsername,
                                                final String proxyPassword)
                                                throws Throwable {
    // Replaces the process-wide default Authenticator; a null username or password is sent as an
    // empty string.
    Authenticator.setDefault(
      new Authenticator() {
        protected PasswordAuthentication getPasswordAuthentication(){
          return new PasswordAuthentication(
                  (proxyUsername == null ? "" : proxyUsername) , 
                  (proxyPassword == null ? "" : proxyPassword).toCharArray());
        }
    });
  }

  public static SSLSocketFactory getSecureSdr() throws Throwable {
    SSLContext ctx =
       SSLContext.getInstance("TLS"); //uses the JDK's default JSSE provider
    String sdrKeyStoreFileName     = "/usr/svcagent/cfg/sdrtruststore.jks";
    String sdrKeyStoreFilePassword = "changeit";

    // The one keystore supplies both key material and trust anchors, and its store password also
    // unlocks the keys.
    KeyStore sdrKeyStore = KeyStore.getInstance("JKS");
    FileInputStream sdrKeyStoreStream = new FileInputStream(sdrKeyStoreFileName);
    try {
      sdrKeyStore.load(
        sdrKeyStoreStream,
        sdrKeyStoreFilePassword.toCharArray());
    } finally {
      sdrKeyStoreStream.close();
    }

    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagerFactory.init(sdrKeyStore, sdrKeyStoreFilePassword.toCharArray());
    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagerFactory.init(sdrKeyStore);
    // Passing null for SecureRandom makes SSLContext use its default randomness source.
    ctx.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
    return ctx.getSocketFactory();
  }
}
