/*
 * Filters a tab-delimited UTF-8 title list down to rows whose second field is "allow". For each
 * such row it maps the fourth field to the eleventh, then writes those pairs, sorted by key, to a
 * UTF-8 output file. An optional ID file, read first, seeds the same map with empty values, so
 * that only rows whose fourth field matches a seeded ID get a value. Keys still holding an empty
 * value at the end are counted as missing rather than written, and the counts are printed to
 * standard output.
 */
package obranex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;

/*
builds array of JUST PD items - where the second tab delimited field is allow - note this would have to get re-run if copyrights got changed on items in hathi...
*/

public class ObraNex {

	public static void main(String[] args) {
		try {
                        // Exactly three arguments are required; the third may be an empty string,
                        // which turns ID limiting off.
                        if(args.length!=3){
                            System.out.println("Usage: java -jar ObraNex.jar HathiFilesTitleList Outputfilename LimitByIDFilename");
                            System.exit(0);
                        }
			int readCount = 0;
                        int writeCount = 0;
                        int skippedCount = 0;
                        int missingCount = 0;
                        boolean limitID = false;
                        // hashmapTitle maps row IDs to the eleventh field; with limiting on, its
                        // key set is fixed by the ID file, because the title pass only overwrites
                        // keys already present. hashmapSkipped exists only to count distinct
                        // skipped IDs.
                        HashMap hashmapTitle = new HashMap();
                        HashMap hashmapSkipped = new HashMap();
                        String[] fields;
                        //args[0] = HathiFiles title list
                        InputStream is = new FileInputStream(args[0]);
                        Reader reader = null;
                        reader = new InputStreamReader(is,"UTF-8");
                        
                        BufferedReader bufferedreaderTitle  = new BufferedReader(reader);
                        //args[2] = ID limit file - read through and build the limiting map
                        if(!args[2].isEmpty()){
                            // limitID must be set before the title pass, where it decides between
                            // storing any allowed row and only updating seeded IDs.
                            limitID = true;
                            BufferedReader bufferedreaderID;
                            int readIDcount = 0;
                            bufferedreaderID = new BufferedReader(new FileReader(args[2]));
                             System.out.print("ID Limit file found - reading...");
                             String line = null; 
                            while ((line = bufferedreaderID.readLine()) != null) {
                                readIDcount++;
                                //umich_io.MIU01-013409213*!^!
                                fields = line.split("MIU01-");
                                // Each ID line is split on "MIU01-" and the text after the first
                                // occurrence becomes the key, so "x.MIU01-123" yields "123". A
                                // line without that marker makes fields[1] out of range and ends
                                // the run through the catch below.
                                hashmapTitle.put(fields[1],"");
                            }
                            System.out.println("Read: " + readIDcount);
                        }
                        
                        String line = null;
                       
			while ((line = bufferedreaderTitle.readLine()) != null) {
		            readCount++;
                            // Progress is printed every 20000 lines read, counting every line, not
                            // only the kept ones.
                            if(readCount%20000 ==0){System.out.println("Read: " + readCount);}
                            
                            //be sure we limit to the correct tab delimited entry
                             fields = line.split("\t");
                             //field 1 has the pd indicator in it
                             if(fields[1].equals("allow")){
                                 //look for entry in the table of legit ones
                                 if(hashmapTitle.containsKey(fields[1])){
                                     //do nothing - we have this one
                                 }
                                 //WE HAVE ONE TO LIMIT! and we have a hit on the limiter
                                 if(limitID && hashmapTitle.containsKey(fields[3]) ){
                                            // The seeded empty value is replaced, so this ID will
                                            // be written; a later allowed row with the same ID
                                            // overwrites the earlier value.
                                            hashmapTitle.put(fields[3], fields[10]);  
                                 }else if(!limitID){
                                       // Without limiting, every allowed row is stored, and the
                                       // last row wins when IDs repeat.
                                       hashmapTitle.put(fields[3], fields[10]);  
                                 }else{
                                     // skippedCount counts every rejected row, while the map
                                     // collapses repeated IDs for the unique count.
                                     hashmapSkipped.put(fields[3], "");
                                     skippedCount++;
                                 }
                            }
		        
		    }

                //Write out
                String out1 = null;
                OutputStream os = new FileOutputStream(args[1]);
                Writer writer = null;
                writer = new OutputStreamWriter(os,"UTF-8");
                BufferedWriter out = new BufferedWriter(writer);
                
                // Keys sort in String natural order, so the output is lexicographic rather than
                // numeric, e.g. "10" comes before "9".
                String[] keys = (String[]) hashmapTitle.keySet().toArray(new String[0]);
                Arrays.sort(keys);
                for (String key : keys) {
                    String lccn = hashmapTitle.get(key).toString();
                    // An empty value means either a limit-file ID with no allowed row or an
                    // allowed row whose eleventh field was empty; both are counted as missing.
                    if(!lccn.isEmpty()){
                       
                        out1 = key.concat("\t").concat(lccn);
                        out.write(out1); out.newLine();
                        writeCount++;
                    }else{
                        missingCount++;
                    }
                }
                System.out.println();
                System.out.println("Read: " + readCount);
                System.out.println("Wrote (unique): " + writeCount);
                System.out.println("Skipped: " + skippedCount);
                System.out.println("Skipped (unique): " + hashmapSkipped.size());
                System.out.println("Missing (from hathifiles): " +missingCount);
                // Closing the buffered writer flushes the remaining lines to the file.
                out.close();
                
        

		} catch (Exception e){
			// Any exception, including a short line or an unreadable file, stops the whole run
			// here.
			e.printStackTrace();
		}
	}

}
