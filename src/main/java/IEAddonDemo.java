import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * Sample code of IE Add-on automation.
 * The demo does the following:
 * 1. Load the demo URL
 * 2. Output the URLs and network information of the captured HTTP stream
 * 3. Delete the cached files and reload the URL
 * 4. Output the URLs and network information again
 * 5. Set the filter "Content-type is any text.flt" and output the number of matched entries
 */

public class IEAddonDemo {

	public final static String CN_URL = "http://www.sample-vendor.example";
    
	/**
	 * Prints one captured log: its entries, its webpages and a summary. It only reads the log, so
	 * the reload log goes through the same code.
	 */
	public static void analyzerAndPrintHTTPLog(Dispatch httpAnalyzerLog ) {
		
		int j,i;                //loop indexes
		int n =0;               //number of errors
		int ncache =0;          //number of files read from cache
		Dispatch item,webpages,pages,summary;
		
		// Output the network information of the original HTTP stream
		System.out.println("URL List and Content Data:");
		// Count is reread on every pass, which costs one COM call each time. Indexes run from 0 to
		// Count-1.
		for(i=0; i< Dispatch.get(httpAnalyzerLog,"Count").getInt();i++){
			//Get the ZERO based index
			item =  Dispatch.call(httpAnalyzerLog, "Item",new Variant(i)).toDispatch();
			System.out.println("  "+Dispatch.get(item,"SeqNO").getInt()+": "+
					Dispatch.get(item,"Result").getString()+" "+Dispatch.get(item,"URL").getString());
		}
		
		// Output the webpage information
		System.out.println("");
		System.out.println("Webpage: ");
		webpages = Dispatch.get(httpAnalyzerLog,"webpages").toDispatch(); 
		for (j=0;j<Dispatch.get(webpages,"Count").getInt();j++){
			pages = Dispatch.call(webpages,"Item",new Variant(j)).toDispatch();
			System.out.println("  Page Title:                    "+Dispatch.get(pages,"Title").getString());
			// The milliseconds are divided as ints, so the fraction is dropped: 2500 prints as 2
			// secs, and 999 prints as 0.
			System.out.println("  PageLoadTime:                  "+Dispatch.get(pages,"PageLoadTime").getInt()/1000 +" secs."); 
			System.out.println("  DOMReadyTime:                  "+Dispatch.get(pages,"DOMReadyTime").getInt()/1000 +" secs."); 
			System.out.println("  NetworkTime:                   "+Dispatch.get(pages,"NetworkTime").getInt()/1000 +" secs."); 
		}
	
		// Count number of HTTP reponse error > 399, and file loaded from cache number of HTTP 304
	    System.out.println("");
		System.out.println("Total Summary: "); 
		for (i=0; i< Dispatch.get(httpAnalyzerLog,"Count").getInt();i++){
			item =  Dispatch.call(httpAnalyzerLog, "Item",new Variant(i)).toDispatch();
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
	    // This is read from the same webpages object as the loop, so it equals the number of pages
	    // printed.
	    System.out.println("  Webpage Count:                 "+Dispatch.get(webpages,"Count").getInt());
		System.out.println("  Total Elapsed Time:            "+Dispatch.get(summary,"ElapsedTime").getInt()/1000+" secs.");
		System.out.println("  Total bytes received:          "+Dispatch.get(summary,"BytesReceived").getInt());
		System.out.println("  Total RoundTrips:              "+Dispatch.get(summary,"RoundTrips").getInt());
		System.out.println("  Total DNSLookUps:              "+Dispatch.get(summary,"DNSLookUps").getInt());
		System.out.println("  Total TCPConnects:             "+Dispatch.get(summary,"TCPConnects").getInt());
        System.out.println("  Number of errors:              "+n);
		// This is the raw entry count, so errors and cache reads are subsets of it.
		System.out.println("  Total file received:           "+Dispatch.get(httpAnalyzerLog,"Count").getInt());
		System.out.println("  Total file read from cache:    "+ncache);
	    System.out.println("\r\n");
	}
	
	public static void main(String[] args) {
		Dispatch httpAnalyzerAddon;
	    ActiveXComponent httpAnalyzerIE;
	    Dispatch ie;

		// If this class is not registered, the constructor throws before any browser work happens.
		httpAnalyzerIE = new ActiveXComponent("IEHTTPAnalyzer.HTTPAnalyzerAddOn");
		// start a Internet Explorer
		System.out.println("\r\nHTTP Analyzer IE Add-on Automation Java Demo");
		System.out.println("\r\nLoad page "+ CN_URL);
		try{
	    httpAnalyzerAddon = httpAnalyzerIE.getObject();
	    // The add-on exposes its browser as IE. Making it visible shows each page as it loads.
	    ie = Dispatch.get(httpAnalyzerAddon,"IE").toDispatch();	    
	    Dispatch.put(ie,"Visible",new Variant(true)); 
	    // Enable HTTP Analyzer IE Add-on to capture the HTTP stream
	    Dispatch.call(httpAnalyzerAddon, "Start");  
	    // NavigateAndWait returns once the page has finished loading
		Dispatch.call(httpAnalyzerAddon,"NavigateAndWait",CN_URL);
		// Pause capturing the HTTP stream
		Dispatch.call(httpAnalyzerAddon, "Pause");  
		// Get the captured log
	    Dispatch httpAnalyzerLog = Dispatch.get(httpAnalyzerAddon,"Log").toDispatch();
	    // Output the URLs and network information of the original HTTP stream
	    analyzerAndPrintHTTPLog(httpAnalyzerLog);
	    
	    // Delete the temp Internet Files
	    System.out.println("\r\nDelete the cached files and try to load page again.");
	    // The cache is emptied before the reload, so the second log's cache reads can be compared
	    // with the first.
	    System.out.println("\r\nCache file deleted:  "+Dispatch.call(httpAnalyzerLog,"DeleteCache").getInt());
	   
	    // Clear the captured data and resume capturing
	    Dispatch.call(httpAnalyzerAddon,"Clear");   
        // Clear comes before Resume, so the second log holds only the reload's entries.
        Dispatch.call(httpAnalyzerAddon,"Resume" ); 
	    
	    // Load same page again
		Dispatch.call(httpAnalyzerAddon,"NavigateAndWait",CN_URL); 
      
        // Disable HTTP Analyzer IE Add-on capture the HTTP stream                 
	    Dispatch.call(httpAnalyzerAddon, "Stop");

	    // Output the webpage information
	    Dispatch reloadLog = Dispatch.get(httpAnalyzerAddon,"Log").toDispatch();
	    // This log is fetched after Stop, and the filtered count below is read from this same
	    // object.
	    analyzerAndPrintHTTPLog(reloadLog);
	    
	    // Set filter "Content-type is any text.flt"
	    System.out.println("\r\nSetFilter \"Content-type is any text.flt\" ");
	    // The doubled backslash is a Java escape, so the add-on receives filter\05.Content-type is
	    // any text.flt.
	    Dispatch.call(httpAnalyzerAddon,"SetFilter" ,"filter\\05.Content-type is any text.flt" );   
	    
	    // Print the number of matched entries
	    System.out.println("Total text/html file received:          "+ Dispatch.get(reloadLog,"FilteredCount").getInt() );
	    
	    // Clear filter
	    Dispatch.call(httpAnalyzerAddon,"ClearFilter" );   
	    System.out.println("\r\nExit ");
		}finally{
		//we can Release the com now
		// IMPORTANT! If this not called, com threads will block the JVM from exiting
		ComThread.Release();
		}
	}

}
