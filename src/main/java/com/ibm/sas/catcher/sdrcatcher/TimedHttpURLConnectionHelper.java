package com.ibm.sas.catcher.sdrcatcher;

import com.ibm.sas.catcher.CatcherTaskManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class TimedHttpURLConnectionHelper {
   
   static class HttpConnectionThread extends Thread {
      private volatile Object ioStream = null;
      private HttpURLConnection urlc = null;
      private volatile IOException exception = null;
      private int streamType;
      private boolean abandoned = false;
      
      public HttpConnectionThread(HttpURLConnection urlc, int streamType) {
         this.urlc =  urlc;
         this.streamType = streamType;
      }
      
      public IOException getException() {
         return exception;
      }
      
      public Object getStream() {
         return ioStream;
      }
      
      public boolean isConnected() {
         if (ioStream == null) {
            return false;
         }
         else {
            return true;
         }
      }
      
      private synchronized void abandon() {
         abandoned = true;
         urlc.disconnect();
      }
      
      public boolean isError() {
         if (exception == null) {
            return false;
         }
         else {
            return true;
         }
      }
      
      public void run() {
         
         Object oTemp = null;
         
         try {
            if (streamType == INPUT_STREAM) {
               oTemp = urlc.getInputStream();
            }
            else if (streamType == OUTPUT_STREAM) {
               oTemp = urlc.getOutputStream();
            }
            else {
               throw new IOException(new StringBuffer("Unknown stream type code: ").append(streamType).toString());
            }
         } catch (IOException ior) {
            exception = ior;
            return;
         }
         synchronized (this) {
            if (!abandoned) {
               ioStream = oTemp;
               return;
            }
         }
         try {
            if (oTemp instanceof InputStream) {
               ((InputStream)oTemp).close();
            }
            else {
               ((OutputStream)oTemp).close();
            }
         } catch (IOException ioe) {}
         urlc.disconnect();
      }
   }
  
   private static Object getIOStream(HttpURLConnection urlc, CatcherTaskManager tm, long numMills, int streamType) 
      throws InterruptedIOException, InterruptedException, IOException {
      HttpConnectionThread httpThread = new HttpConnectionThread(urlc, streamType);
      httpThread.start();
      long totalTime = 0;
      Object ioStream = null;
      do {
         if (httpThread.isConnected()) {
            ioStream = httpThread.getStream();
            break;
         }
         if (httpThread.isError()) {
            throw httpThread.getException();
         }
         try {
            Thread.sleep(POLL_DELAY);
         }
         catch (InterruptedException ie) {
            httpThread.abandon();
            throw ie;
         };
         totalTime += POLL_DELAY;
         if (totalTime > numMills) {
            httpThread.abandon();
            throw new InterruptedIOException(new StringBuffer("Could not connect for ").append(numMills).append(" milliseconds").toString());
         }
         if (tm.isTasksInterrupted()) {
            httpThread.abandon();
            throw new InterruptedException("Task interrupted");
         }
      } while (true);
      
      return ioStream;
   }
   
   /**
    * A static method to get a connection for a specified HttpURLConnection, within a specified time, 
    * checking to make sure the catcher task manager has not been interrupted in order to abort fast if needed.
    *
    * @param urlc The HttpURLConnection you want to connect
    * @param tm The CatcherTaskManager of the thread calling the method
    * @param numMills The max number of milliseconds to try to connect
    * @return The connection stream.
    * @exception InterruptedIOException If the connection times out
    * @exception InterruptedException If the task manager is interrupted at any point during the connection.
    * @exception IOException If an I/O error occurs that does NOT result in a timeout.
    */ 
   public static InputStream getInputStream(HttpURLConnection urlc, CatcherTaskManager tm, long numMills) 
      throws InterruptedIOException, InterruptedException, IOException {
      return (InputStream)getIOStream(urlc, tm, numMills, INPUT_STREAM);
   }
   
   /**
    * A static method to get a connection for a specified HttpURLConnection, within a specified time, 
    * checking to make sure the catcher task manager has not been interrupted in order to abort fast if needed.
    *
    * @param urlc The HttpURLConnection you want to connect
    * @param tm The CatcherTaskManager of the thread calling the method
    * @param numMills The max number of milliseconds to try to connect
    * @return The connection stream.
    * @exception InterruptedIOException If the connection times out
    * @exception InterruptedException If the task manager is interrupted at any point during the connection.
    * @exception IOException If an I/O error occurs that does NOT result in a timeout.
    */ 
   public static OutputStream getOutputStream(HttpURLConnection urlc, CatcherTaskManager tm, long numMills) 
      throws InterruptedIOException, InterruptedException, IOException {
      return (OutputStream)getIOStream(urlc, tm, numMills, OUTPUT_STREAM);
   }
   
   private static final int OUTPUT_STREAM = 1;
   private static final int INPUT_STREAM = 2;
   private static final int POLL_DELAY = 250; // Poll every 250 milliseconds
}
