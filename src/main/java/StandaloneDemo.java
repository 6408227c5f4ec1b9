import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Sample code of HTTP Analyzer standalone automation.
 * The demo does the following:
 * 1. Attach to the java.exe process by name.
 * 2. Send some HTTP requests by XMLHTTP.
 * 3. Output the URLs and network information of the captured HTTP stream.
 * 4. Set the filter "Content-type is text-html.flt" and output the number of matched entries.
 */

public class StandaloneDemo {
	
	//HooKTYPE, choose any one of them from below which you want the control hook
	public static final int HOOK_CURRENT_SESSION = 0; // hook current process
	public static final int HOOK_ALL_SESSIONS = 1;    // hook all process
	public static final int HOOK_NEW_PROCESS = 2;     // hook new process been launched
	public static final int HOOK_ATTACH_PROCESS = 3;  // hook process attached to

	/**
	 * Returns the first XMLHTTP object that can be created, trying the listed class names in
	 * order. It throws only when all five fail.
	 */
	public static Dispatch  createXMLHttp() throws Exception{
	    Dispatch xmlhttp;
	    
	    //try each XMLHTTP class name until one can be created
		String[] classnames = { "MSXML2.XMLHttp.5.0", "MSXML2.XMLHttp.4.0",
                "MSXML2.XMLHttp.3.0", "MSXML2.XMLHttp", "Microsoft.XMLHttp" };	        
	    for (int i = 0; i < classnames.length; i++) {
	    	try{
	    		// Any exception here, not only a missing class, moves on to the next name.
	    		xmlhttp = new ActiveXComponent(classnames[i]).getObject();
	    		return xmlhttp;
	    	}catch(Exception e){
	    		//try the next class name
	    	}
	    }
	    // This is reached only after every class name has failed.
	    throw new Exception("MSXML is not installed.");
	}

	/**
	 * Prints the log's entries and summary. This version has no webpage section.
	 */
	public static void analyzerAndPrintHTTPLog(Dispatch httpAnalyzerLog ) {
		
		int i;                  //loop index
		int n =0;               //number of errors
		int ncache =0;          //number of files read from cache
		Dispatch item,summary;
		
		// Output the network information of the original HTTP stream
		System.out.println("URL List:");
		// Count is reread on every pass. Indexes run from 0 to Count-1.
		for(i=0; i< Dispatch.get(httpAnalyzerLog,"Count").getInt();i++){
			//Get the ZERO based index
			item =  Dispatch.call(httpAnalyzerLog, "Item",new Variant(i)).toDispatch();
			System.out.println("  "+Dispatch.get(item,"SeqNO").getInt()+": "+
					Dispatch.get(item,"Result").getString()+" "+Dispatch.get(item,"URL").getString());
		}
	
		// Count number of HTTP reponse error > 399, and file loaded from cache number of HTTP 304
	    System.out.println("");
		System.out.println("Total Summary: "); 
		for (i=0; i< Dispatch.get(httpAnalyzerLog,"Count").getInt();i++){
			item =  Dispatch.call(httpAnalyzerLog,"Item",new Variant(i)).toDispatch();
			// An entry counts as an error if its status is 400 or higher, or if HasError is true.
			// Each entry adds at most one.
			if (Dispatch.get(item,"HTTPStatusCode").getInt() >= 400 || Dispatch.get(item,"HasError").getBoolean() ) 
		          n= n+1;
			// A 304 reply or a Result of exactly "(Cache)" counts as a cache read. The match is
			// case-sensitive.
			if (Dispatch.get(item,"HTTPStatusCode").getInt() == 304 || Dispatch.get(item,"Result").getString().equals("(Cache)") ) 
				  ncache= ncache+1;
		}

	    summary = Dispatch.get(httpAnalyzerLog,"Summary").toDispatch(); 
		// The milliseconds are divided as ints, so 2500 prints as 2 secs.
		System.out.println("  Total Elapsed Time:            "+Dispatch.get(summary,"ElapsedTime").getInt()/1000+" secs.");
		System.out.println("  Total bytes received:          "+Dispatch.get(summary,"BytesReceived").getInt());
		System.out.println("  Total RoundTrips:              "+Dispatch.get(summary,"RoundTrips").getInt());
		System.out.println("  Total DNSLookUps:              "+Dispatch.get(summary,"DNSLookUps").getInt());
		System.out.println("  Total TCPConnects:             "+Dispatch.get(summary,"TCPConnects").getInt());
        System.out.println("  Number of errors:              "+n);
		System.out.println("  Total file received:           "+Dispatch.get(httpAnalyzerLog,"Count").getInt());
		System.out.println("  Total file read from cache:    "+ncache);
	    System.out.println("\r\n");
	}
	
	public static void main(String[] args) {  
		Dispatch httpAnalyzer;
	    ActiveXComponent httpAnalyzerStandalone;

	    Dispatch xmlhttp;
	    Dispatch Log;
		try{
			System.out.println("\r\nHTTP Analyzer Stand-Alone Automation Javas Demo");
			//Create a XMLHTTP object to send HTTP/POST/GET
			xmlhttp = createXMLHttp();              
			// Create a HTTP Analyzer StandAlone object to analyze HTTP and HTTPS data
			httpAnalyzerStandalone = new ActiveXComponent("HttpAnalyzerStd.HTTPAnalyzerStandAlone");
			httpAnalyzer = httpAnalyzerStandalone.getObject();
					
			//attach some process so that we just capture process's traffic   
			//AttachProcessByName: attach to java.exe
			Dispatch.call(httpAnalyzer,"AttachProcessByName","java.exe");  
            // The analyzer window is hidden. Capture does not begin until Start below.
            Dispatch.put(httpAnalyzer,"Visible",new Variant(false));

		    System.out.println("\r\nPress Enter to load somes URLs ");
		    try {
				// This blocks until at least one character is read from the console, so the user
				// controls when traffic begins.
				new InputStreamReader(System.in).read();
			} catch (IOException e) {			
				System.out.println("IO error");
				System.exit(1);
			}
			    		    			
			//Open Analyzer - start capturing net traffic
		    Dispatch.call(httpAnalyzer,"Start");
		    
		    //try visit some demo URL
		    Dispatch.call(xmlhttp, "Open", "get", "http://www.sample-vendor.example",new Variant(false) ); 
		    // Open was given false, so Send blocks until the reply arrives and the request falls
		    // between Start and Stop.
		    Dispatch.call(xmlhttp, "Send");    
		    System.out.println("\r\nget  http://www.sample-vendor.example");
		    
		    //post with some parameters
		    Dispatch.call(xmlhttp, "Open", "post", "http://www.sample-vendor.example/httpanalyzer/test/post_get2.php",new Variant(false) );    
		    // name=test is the whole request body of this post.
		    Dispatch.call(xmlhttp, "Send","name=test" );
		    System.out.println("\r\npost http://www.sample-vendor.example/httpanalyzer/test/post_get2.php");
		   
		    //issue a 404 error        
		    try{
			    // Only this request is wrapped, so its failure is swallowed and the run goes on to
			    // Stop. A failure in the two requests above jumps to the outer catch instead.
			    Dispatch.call(xmlhttp, "Open", "get", "http://www.sample-vendor.example/nosuchthing.html",new Variant(false) );
			    Dispatch.call(xmlhttp, "Send");  
		    }catch(Exception e){
		    	//errors from the unreachable URL are ignored
		    } 
		    // This prints whether or not Send threw.
		    System.out.println("\r\nhttp://www.sample-vendor.example/nosuchthing.html is unreachable ");
		    System.out.println("\r\n");

		    //Stop Analyzer capture HTTP data    
		    Dispatch.call(httpAnalyzer,"Stop");
     		        
			// Get the captured log
		    Log = Dispatch.get(httpAnalyzer,"Log").toDispatch();
		    // The log is read after Stop, so it holds only what was captured between Start and
		    // Stop.
		    analyzerAndPrintHTTPLog(Log);
		    				
		    System.out.println("\r\nPress Enter to setFilter \"Content-type is text-html.flt\" ");	
		    try {
				new InputStreamReader(System.in).read();
			} catch (IOException e) {			
				System.out.println("IO error");
				System.exit(1);
			}

		    //Set filter to be "Content-type is text/html"
		    Dispatch.call(httpAnalyzer,"SetFilter","filter\\06.Content-type is text-html.flt");   
		    //print number of matched entries
		    System.out.println("Total text/html file received:          "+ Dispatch.get(Log,"FilteredCount").getInt() );
		    // The filter is cleared after FilteredCount has been read, so the printed number
		    // reflects the filter.
		    Dispatch.call(httpAnalyzer,"ClearFilter" );      
		    System.out.println("\r\nPress Enter to exit ");	
		    try {
				new InputStreamReader(System.in).read();
			} catch (IOException e) {			
				System.out.println("IO error");
				System.exit(1);
			}

		}catch(Exception e){
			e.printStackTrace();
			// The return still runs the finally block, so COM is released on the error path as
			// well.
			return;
		}finally{
			//IMPORTANT!!!
			//If this not called, com threads will block the Java VM from exiting
		    //Call this function in the main thread to release the COM per thread. 
		    ComThread.Release();						    
		}   
	}
}
