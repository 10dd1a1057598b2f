package com.midadex.navigation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.InflaterInputStream;

/**
 *The application developer does not need to instantiate or extend this object,
 *nor does it need to be available after the Navigation Query object is
 *instantiated.
 *<p>This is an internal Navigation Query class. <em>End users should not reference
 *this class directly</em>.
*/
class OptiBinaryInterp {

    // The binary IR version supported by this parser.

    final static int IR_VERSION = (10 * 64);

    public static String ParseBinaryHeader( OptiInputBuffer buff )
        throws
            VersionMismatchException, ENEConnectionException
    {

        // Determine endian-ness
        int byteVal = buff.readByte();

        // This check must come before the endian test, because the same first byte that marks
        // endian-ness is the one that reveals the XML port.
        if (byteVal == 60) { // '<' means the XML port answered
            throw new ENEConnectionException(
            "HttpENEConnection looking for binary port of Navigation Engine, but found XML " +
            "port instead.  " +
            "Reconfigure connection to port-2 for binary Navigation Engine port.");
        }

        boolean localEndian;
        localEndian = (byteVal == 0x1);
        // A first byte of 1 leaves the buffer big-endian and any other value makes it
        // little-endian. Every later multi-byte read, including the version just below, depends on
        // this being set first.
        buff.setLittleEndian(!localEndian);

        // Read version
        long version = buff.readInt();
        // The version must equal IR_VERSION exactly, which is 640 (10 * 64). Any other value,
        // older or newer, is rejected before further parsing.
        if( version != IR_VERSION )
            throw new VersionMismatchException( "Received binary IR version " +
                version + ".  Supports version " + IR_VERSION + "." );

        String engName = buff.readLine();

        // remaining header fields are not used
        buff.readUInt();

        buff.readLine();

        buff.readInt();

        buff.readLine();

        return engName;
    }


    public static Iterator ParseBulkRecords( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        // First, skip to start of compressed section
        InputStream zipInput = buff.readToEOF();
        // Everything left in the outer buffer is treated as a single deflate stream. This call
        // therefore has to be the last read from the outer buffer, and ParseBinaryNode invokes it
        // only as its final step.
        InputStream unzipInput = new InflaterInputStream( zipInput );

        // The inner buffer inherits the byte order already chosen by ParseBinaryHeader, because
        // the compressed section carries no endian byte of its own.
        OptiInputBuffer newBuff = new OptiInputBuffer( unzipInput, buff.getLittleEndian() );

        // version
        newBuff.readUInt();

        // Count of records available
        long totalBins = newBuff.readUInt();

        // Check if these are aggregate records
        boolean hasAggr = newBuff.readBoolean();
        // The aggregate header holds a line and a count that are both read and discarded. They
        // must still be consumed so the iterator starts at the first record.
        if( hasAggr ) {
            newBuff.readLine();
            newBuff.readUInt();
        }

        // The iterator reads the records lazily from newBuff, so totalBins records are decoded
        // only as the caller advances it.
        if( hasAggr ) {
            return new ERecIter( totalBins, newBuff, true );
        }
        else {
            return new ERecIter( totalBins, newBuff, false );
        }
    }


    /**
     * interprets the binary dgraph output information contained in buff.
     * @param buff the buffer containing binary output information to
     * interpret.
     *
     */

    public static Navigation ParseBinaryNode( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        // The sections below must be read in exactly this order: groupings, range filters, record
        // counts, records, supplements, search reports, key properties, analytics, then bulk
        // records. Each reader consumes a variable number of bytes, so reordering any step
        // misaligns every later read.
        Navigation result = new Navigation();

        DimGroupList groupings = FormatGroupings( buff );

        result.setGroupings( groupings );

        RangeFilterList rangeFilters = FormatPredicateFilters( buff );

        result.setRangeFilters( rangeFilters );

        long bins = buff.readUInt();
        long genRecs = buff.readUInt();
        boolean hasAggr = buff.readBoolean();

        // The aggregate flag decides which list is parsed. The same flag, saved in hasAggr, later
        // selects the setter for the bulk iterator.
        if( hasAggr ) {
            buff.readLine();
            // numAggrBins is read before the list that follows, while genRecs, read earlier, gives
            // how many aggregate records to parse.
            long numAggrBins = buff.readUInt();
            // FormatAggrBinList also reads the sort, rollup and search keys that follow the
            // records, and adds them to result.
            AggrERecList aggrList =
                FormatAggrBinList( genRecs, buff, result );

            result.setAggrBins( aggrList );
            result.setNumAggrBins( numAggrBins );
        }
        else {  // Not hasAggr
            // FormatBinList reads genRecs records and then the key lists, which it adds to result
            // as a side effect.
            ERecList list = FormatBinList( genRecs, buff, result );
            result.setRecords( list );
        }

        // bins is the total count reported by the engine, which may differ from genRecs, the
        // number of records actually sent.
        result.setNumBins( bins );

        SupplementList specialCases = FormatSeeAlsos( buff );
        result.setSupplements( specialCases );

        Map eSearchReports = result.getESearchReports();
        Map eSearchReportsComplete = result.getESearchReportsComplete();
        FormatESearchReports( eSearchReports, eSearchReportsComplete, buff);

        // Check if there's any KeyProperties.
        boolean hasKeyProps = buff.readBoolean();
        // When the flag is false no key-property bytes follow, and result keeps its default key
        // properties.
        if( hasKeyProps ) {
            Map keyProps = FormatKeyProps( buff );
            result.setKeyProps( keyProps );
        }

        // build up analytics results
        Map analyticsResults = new HashMap();
        // A fresh map is built for each parse. It is attached to result only when at least one
        // analytics statement is read, so with no statements the setter is never called.
        boolean hasAnalytics = buff.readBoolean();

        if( hasAnalytics ) {
            
            boolean analyticsQueryParseError = buff.readBoolean();
            if( analyticsQueryParseError ){
                String analyticsQueriesParseException = buff.readLine();
                result.setAnalyticsQueryError(analyticsQueriesParseException);
            }
            
            // number of results, not used
            buff.readUInt();

            // iterate while another result follows
            while( buff.readBoolean() ) {
                String queryText = buff.readLine();
                AnalyticsStatementResult analyticsResult = null;
                String queryError = null;

                // determine if there was an error
                if( buff.readBoolean() ) {
                    queryError = buff.readLine();
                }                
                
                // read in the total number of results and number of bins 
                long neTotalNumBins = buff.readUInt();
                long numBins = buff.readUInt();

                // flag that is not used
                buff.readBoolean();

                // build the results
                ERecList aggrList = FormatBinList( numBins, buff, result );

                // build the analytics statement result
                analyticsResult = new AnalyticsStatementResult(
                                        queryText, aggrList, queryError, 
                                        neTotalNumBins, numBins);

                // save it in the map
                analyticsResults.put( queryText, analyticsResult );

                // set the map in the result
                result.setAnalyticsResultsMap( analyticsResults );
            }
        }

        boolean hasBulkERecs = buff.readBoolean();
        if( hasBulkERecs ) {
            // Bulk records are read through the compressed tail; see ParseBulkRecords.
            if( hasAggr )
                result.setBulkAggrERecIter( ParseBulkRecords( buff ) );
            else
                result.setBulkERecIter( ParseBulkRecords( buff ) );
        }

        return result;
    }


    /**
    * interprets the binary dgraph output information contained in buff.
    * @param buff the buffer containing binary output information to
    * interpret.
    */

    public static DimSearchResult ParseBinaryCatSearch(OptiInputBuffer buff)
        throws ENEConnectionException
    {
        DimSearchResult csr = new DimSearchResult();
        FormatCatSearch( csr, buff);

        return csr;
    }


    /**
     * @exclude
     * Parses dimension search results from the Navigation Engine
     */

    public static DimensionSearchResult ParseBinaryDimensionSearch(OptiInputBuffer buff)
        throws ENEConnectionException
    {
        DimensionSearchResult dsr = new DimensionSearchResult();
        FormatDimensionSearch( dsr, buff );
        SupplementList specialCases = FormatSeeAlsos( buff );
        dsr.setSupplements( specialCases );

        Map eSearchReports = dsr.getESearchReports();
        Map eSearchReportsComplete = dsr.getESearchReportsComplete();
        FormatESearchReports( eSearchReports, eSearchReportsComplete, buff );

        return dsr;
    }

    public static ERec ParseBinaryFullBin(OptiInputBuffer buff)
    throws ENEConnectionException
    {
        ERec er = new ERec();
        FormatFullBin( er, buff );

        return er;
    }


    public static AggrERec ParseBinaryFullAggrBin(OptiInputBuffer buff)
        throws ENEConnectionException
    {
        return FormatFullAggrBin( buff );
    }

    /* Binary format routines */

    public static void FormatCatsWithAncs( DimLocationList list, OptiInputBuffer buff )
        throws ENEConnectionException
    {
        long len = buff.readUInt();

        // long2Int narrows the unsigned count. A value of zero, or one that converts to a negative
        // int, returns at once and leaves list unchanged.
        int numberCatWithAnces = OptiInputBuffer.long2Int(len);

        if( numberCatWithAnces <= 0 )
            return;

        for( int i = 0; i < numberCatWithAnces; i++ ) {
            DimLocation  catwiths = new DimLocation();

            catwiths.cat = FormatCat( buff );
            // The one-argument FormatCatSet keeps ancestors in the order they were sent. The
            // private FormatCatsWithAncs instead passes false and reverses them.
            catwiths.ancestors = FormatCatSet( buff );

            list.append( catwiths );
        }

        return;
    }

    public static void FormatFullBin( ERec er, OptiInputBuffer buff )
        throws ENEConnectionException
    {
        er.specification = buff.readLine();

        // FormatFullBin reads exactly the same layout as FormatBin but fills a caller-supplied
        // ERec. The two must stay in step with the engine's record format.
        int groupingLen = OptiInputBuffer.long2Int(buff.readUInt());
        for( int i = 0; i < groupingLen; i++ ) {
            AssocDimLocations catgroup = FormatCatGroup( buff );
            er.descriptorGroups.append( catgroup );
        }

        int attribLen = OptiInputBuffer.long2Int(buff.readUInt());
        for( int i = 0; i < attribLen; i++ ) {
            Property ep = FormatAttribute( buff );
            er.attributes.add( ep );
        }

        // bin count, not used
        OptiInputBuffer.long2Int(buff.readUInt());
    }

    public static void FormatCatSearch(
        DimSearchResult csl,
        OptiInputBuffer buff)
    throws ENEConnectionException
    {
        csl.numResults = OptiInputBuffer.long2Int(buff.readUInt());

        int len =  OptiInputBuffer.long2Int(buff.readUInt());
        for (int i = 0; i < len; i++) {
            AssocDimLocations ag = FormatCatGroup(buff);
            csl.results.append(ag);
        }
    }

    /**
    * @exclude
    */
    public static void FormatDimensionSearch(
        DimensionSearchResult dsr,
        OptiInputBuffer buff)
    throws ENEConnectionException
    {
        dsr.setTotalNumResults( OptiInputBuffer.long2Int(buff.readUInt()));

        int len =  OptiInputBuffer.long2Int(buff.readUInt());
        for (int i = 0; i < len; i++) {
            DimensionSearchResultGroup dsrg = FormatDimensionSearchResultGroup(buff);
            dsr.results.append(dsrg);
        }
    }

    /**
    * @exclude
    * Parse dimension search result group from the Navigation Engine
    */
    public static DimensionSearchResultGroup FormatDimensionSearchResultGroup(
        OptiInputBuffer buff)
    throws ENEConnectionException
    {
        DimensionSearchResultGroup result = new DimensionSearchResultGroup();
        DimValList roots = FormatCatSet(buff, true);
        result.setRoots( roots );
        long total = buff.readUInt();
        result.setTotalNumResults( total );
        long numToFetch = buff.readUInt();
        // numToFetch is a long, while i is an int compared against it. Each iteration reads a
        // whole location list from the buffer.
        for( int i=0; i < numToFetch; i++ )
        {
            result.append( FormatCatsWithAncs( buff ) );
        }
        return result;
    }

    public static AggrERec FormatFullAggrBin( OptiInputBuffer buff )
    throws ENEConnectionException
    {

        AggrERec aer = new AggrERec();

        aer.specification = buff.readLine();

        // field that is not used
        buff.readLine();

        // numBins is both stored on the record and used as the number of full bins to read below.
        aer.numBins = OptiInputBuffer.long2Int(buff.readUInt());
        long attributesLen = buff.readUInt();

        for(long i = 0; i < attributesLen; i++) {
            Property ep = FormatAttribute( buff );
            aer.attributes.add( ep );
        }

        aer.bins = new ERecList();

        for (long i = 0; i < aer.numBins; i++) {
            ERec er = new ERec();
            FormatFullBin( er, buff );

            // The first bin read becomes the representative record. When numBins is 0, rep stays
            // unset and bins is empty.
            if( i == 0 )
                aer.rep = er;

            aer.bins.append( er );
        }

        return aer;
    }

    public static Supplement FormatSeeAlso(OptiInputBuffer buff)
    throws ENEConnectionException
    {
        Supplement supp = new  Supplement();

        long  numKeyCats = buff.readUInt();

        for(long i = 0; i < numKeyCats; i++) {
            // The sections of a supplement are read in this fixed order: trigger values, location
            // sets, records, then properties. Each is preceded by its own count.
            DimVal dv = FormatCat(buff); // key cat
                supp.triggerCats.append(dv);
        }

        long numLocationSets = buff.readUInt();

        for(long i = 0; i < numLocationSets; i++) {
            DimValList dvl = FormatCatSet(buff);
            supp.seeNodes.append(dvl);
        }

        long numBins = buff.readUInt();

        for(long i = 0; i < numBins; i++) {
            ERec er = FormatBin( buff );
            supp.seeBins.append(er);
        }

        long numProps = buff.readUInt();

        for(long i = 0; i < numProps; i++) {
            Property ep = FormatAttribute( buff );
            supp.attributes.add( ep );
        }

        return supp;
    }

    public static SupplementList FormatSeeAlsos( OptiInputBuffer buff ) throws ENEConnectionException
    {
        SupplementList spl = new SupplementList();

        long numSpecialCases = buff.readUInt();
        for(long i = 0; i < numSpecialCases; i++){
            Supplement supp = FormatSeeAlso( buff );
            spl.append(supp);
        }

        return spl;
    }
    
    private static ESearchReport.Mode translateSearchMode( String modeResp ){
        // Comparison is exact and case-sensitive, and a null argument falls through to
        // MODE_UNKNOWN instead of throwing.
        if( "matchall".equals( modeResp ) ){
            return ESearchReport.MODE_ALL;
        }
        else if( "matchany".equals( modeResp ) ){
            return ESearchReport.MODE_ANY;
        }
        else if( "matchpartial".equals( modeResp ) ){
            return ESearchReport.MODE_PARTIAL;
        }
        else if( "matchpartialmax".equals( modeResp ) ){
            return ESearchReport.MODE_PARTIAL_MAX;
        }
        else if( "matchboolean".equals( modeResp ) ){
            return ESearchReport.MODE_BOOLEAN;
        }
        else if( "matchallany".equals( modeResp ) ){
            return ESearchReport.MODE_ALL_ANY;
        }
        else if( "matchallpartial".equals( modeResp ) ){
            return ESearchReport.MODE_ALL_PARTIAL;
        }
        else {
            return ESearchReport.MODE_UNKNOWN;
        }
    }
    
    private static ESearchReport FormatESearchReport( OptiInputBuffer buff ) throws
            ENEConnectionException {
        ESearchReport report = new ESearchReport();
        report.setKey( buff.readLine() );
        report.setTerms( buff.readLine() );
        String modeResp = buff.readLine();
        // The mode line is split on '+' and consumed as alternating key and value tokens. A
        // trailing key without a value is dropped. Only the "mode" key is used, and a later "mode"
        // pair overrides an earlier one. For example, "mode+matchall" sets MODE_ALL.
        StringTokenizer tokenizer = new StringTokenizer( modeResp, "+" );

        // parse '+'-separated key/value pairs for the mode
        while( tokenizer.hasMoreTokens() ) {
            String tk = tokenizer.nextToken();
            if( !tokenizer.hasMoreTokens() ) {
                break;
            }
            String value = tokenizer.nextToken();

            if( tk.equals( "mode" ) ) {
                report.setMode( translateSearchMode( value ) );
            }
        }
        
        // matched mode
        report.setMatchedMode( translateSearchMode( buff.readLine() ) );

        // field that is not used
        buff.readLine();

        // terms
        report.setTruncatedTerms( buff.readLine() );

        // total number of search matches
        report.setNumMatchingRecords( buff.readUInt() );

        // number of matched terms
        report.setNumMatchedTerms( buff.readUInt() );

        // word interpretations
        PropertyMap wordInterps = report.getWordInterps();
        long numWordInterps = buff.readUInt();
        // For each term, one Property is added per interpretation, so a term with three
        // interpretations yields three entries sharing the same key.
        for( int i = 0; i < numWordInterps; i++ ) {
            String term = buff.readLine();
            long numInterps = buff.readUInt();
            for( int z = 0; z < numInterps; z++ ) {
                String interp = buff.readLine();

                Property newInterp = new Property();
                newInterp.setKey( term );
                newInterp.setValue( interp );
                wordInterps.add( newInterp );
            }
        }

        // auto-suggestions
        List autoSuggestions = report.getAutoSuggestions();
        long numAutoSuggestions = buff.readUInt();
        for( int i = 0; i < numAutoSuggestions; i++ ) {
            String property = buff.readLine();
            // Each suggestion carries a count that is read and discarded before the two flags.
            buff.readUInt();
            boolean hidden = buff.readBoolean();
            boolean validEsp = buff.readBoolean();
            ESearchAutoSuggestion suggestion = new ESearchAutoSuggestion(
                property, hidden, validEsp );
            autoSuggestions.add( suggestion );
        }

        // dym-suggestions
        List dymSuggestions = report.getDYMSuggestions();
        long numDymSuggestions = buff.readUInt();
        for( int i = 0; i < numDymSuggestions; i++ ) {
            String partition = buff.readLine();
            long numSuggestions = buff.readUInt();
            boolean valid = buff.readBoolean();
            boolean validEsp = buff.readBoolean();
            ESearchDYMSuggestion dymSuggest = new ESearchDYMSuggestion( partition, numSuggestions,
                valid, validEsp );
            dymSuggestions.add( dymSuggest );
        }
        
        // fields that are not used
        buff.readLine();
        buff.readBoolean();
        buff.readUInt();
                
        String errorMessage = buff.readLine();        
        report.setErrorMessage(errorMessage);  
        // Any non-empty error text marks the report invalid. An empty string leaves the validity
        // unchanged.
        if(errorMessage.length()>0){
            report.setIsValid(false);
        }
        
        return report;
    }

    private static void FormatESearchReports( Map eSearchReports, Map eSearchReportsComplete,
        OptiInputBuffer buff) throws ENEConnectionException {
        long numReports = buff.readUInt();

        for( int i = 0; i < numReports; i++ ) {
            ESearchReport report =
                FormatESearchReport( buff );
            // Reports sharing a key overwrite one another in this map, with the last one winning.
            // The complete map keeps every report for that key, in arrival order.
            eSearchReports.put( report.getKey(), report );

            // complete reports list
            List completeList = ( List ) eSearchReportsComplete.get( report.getKey() );
            if( completeList == null ) {
                completeList = new ArrayList();
                eSearchReportsComplete.put( report.getKey(), completeList );
            }

            completeList.add( report );
        }
    }

    /**
     * Private method to parse the data portion of the Key Properties.
     * @param key key to object
     * @param buff input buffer to parse object from
     */
    private static KeyProperties FormatKeyProperties( String key, OptiInputBuffer buff )
        throws ENEConnectionException
    {
        KeyProperties kp = new KeyProperties( key );
        // The properties form a flag-terminated sequence. A boolean precedes each property, and
        // false ends the list, so an empty set is a single false.
        boolean moreProps = buff.readBoolean();
        while( moreProps ) {
            Property p =
                FormatAttribute( buff );
            kp.getProperties().add( p );

            moreProps = buff.readBoolean();
        }

        return kp;
    }


    /**
     * Private method to parse the map of Key Properties.
     * @param buff input buffer to parse object from
     */
    private static Map FormatKeyProps( OptiInputBuffer buff ) throws ENEConnectionException
    {
        long count = buff.readUInt();
        // A count of zero returns null instead of an empty map, so callers of getKeyProps must
        // handle null.
        if( count < 1 )
            return null;

        Map keyProps = new HashMap();
        for(int i = 0; i < count; i++){
            String key = buff.readLine();
            // A repeated key replaces the earlier entry, but its bytes are still consumed.
            keyProps.put(key, FormatKeyProperties(key, buff));
        }

        return keyProps;
    }

    /**
     * Parses the data portion of the ERec.
     * @param buff input buffer to parse object from
     * @return populated ERec
     */
    public static ERec FormatBin( OptiInputBuffer buff ) throws ENEConnectionException
    {
        ERec er = new ERec();

        er.specification = buff.readLine();

        int groupingLen = OptiInputBuffer.long2Int(buff.readUInt());
        for( int i = 0; i < groupingLen; i++ ) {
            AssocDimLocations catgroup = FormatCatGroup( buff );
            er.descriptorGroups.append( catgroup );
        }

        int attribLen = OptiInputBuffer.long2Int(buff.readUInt());
        for( int i = 0; i < attribLen; i++ ) {
            Property ep = FormatAttribute( buff );
            er.attributes.add( ep );
        }

        // bin count, not used
        OptiInputBuffer.long2Int(buff.readUInt());

        return er;
    }

    /**
     * Parses the data portion of the AssocDimLocations.
     * @param buff input buffer to parse object from
     * @return populated AssocDimLocations
     */
    public static AssocDimLocations FormatCatGroup( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        AssocDimLocations ag = new AssocDimLocations();

        ag.setTotalNumElements( buff.readUInt() );
        DimVal group = FormatCat( buff );
        ag.setGroup( group );

        DimLocationList es = FormatCatsWithAncs( buff );
        ag.setElements( es );

        return ag;
    }

    /**
     * Parses the data portion of the ERecSortKey
     * @param buff input buffer to parse object from
     * @return populated ERecSortKey
     */
    public static ERecSortKey FormatBinSortKey( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        ERecSortKey skey = new ERecSortKey();
        String skey_name = buff.readLine();
        int skey_active = buff.readInt();
        skey.setName(skey_name);
        skey.setActive(skey_active);

        // Only a value of exactly 1 selects the geocode form, which carries two doubles. Any other
        // value reads no further bytes.
        int isGeocodeSort = buff.readInt();
        if (isGeocodeSort == 0x1) {
            double lat = buff.readDouble();
            double lon = buff.readDouble();
            // geocode sort key type
            skey.setType(ERecSortKey.GEOCODE_SORT_KEY);
            // The coordinates are always read to keep the buffer aligned, but they are stored only
            // when the key is active.
            if(skey_active != ERecSortKey.NOT_ACTIVE){
                skey.setReferenceLatitude(lat);
                skey.setReferenceLongitude(lon);
            }
        }
        else {
            // normal sort key type
            skey.setType(ERecSortKey.ALPHA_NUM_SORT_KEY);
        }

        return skey;
    }

    /**
     * Parses the data portion of the ERecRollupKey.
     *
     * @param buff input buffer to parse object from
     * @return populated ERecRollupKey
     */
    public static ERecRollupKey FormatBinRollupKey( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        ERecRollupKey rkey = new ERecRollupKey();
        String rollup_name = buff.readLine();
        boolean rollup_active = buff.readBoolean();

        rkey.setActive(rollup_active);
        rkey.setName(rollup_name);

        return rkey;
    }

    /**
     * Parses the data portion of the ERecSearchKey.
     *
     * @param buff input buffer to parse object from
     * @return populated ERecSearchKey
     */
    public static ERecSearchKey FormatTextSearchKey( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        ERecSearchKey indkey = new ERecSearchKey();
        String ikey_name = buff.readLine();
        boolean ikey_active = buff.readBoolean();

        indkey.setActive(ikey_active);
        indkey.setName(ikey_name);

        return indkey;
    }

    /**
     * Parses the data portion of the ERecCompoundSearchKey.
     *
     * @param buff input buffer to parse object from
     * @return populated ERecCompoundSearchKey
     */
    public static ERecCompoundSearchKey FormatTextSearchGroupKey( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        ERecCompoundSearchKey indkey = new ERecCompoundSearchKey();
        String ikey_name = buff.readLine();
        boolean ikey_active = buff.readBoolean();

        indkey.setActive(ikey_active);
        indkey.setName(ikey_name);

        return indkey;
    }


    /**
     * Parses the data portion of the ERecList
     * @param buff input buffer to parse object from
     * @return populated ERecList
     */
    public static ERecList FormatBinList( long numRecs, OptiInputBuffer buff,
        Navigation node) throws ENEConnectionException
    {
        ERecList midadexRecords = new ERecList();

        // All numRecs records come first, followed by four counted key lists: sort, rollup, search
        // and compound search. Each list is appended to node's existing lists and never cleared
        // first.
        for( int i = 0; i < numRecs; i++ ) {
            ERec er = FormatBin( buff);

            midadexRecords.append( er );
        }

        //Add Sort Keys
        long totalSortKeys = buff.readUInt();
        for(int j = 0; j < totalSortKeys; j++){
            ERecSortKey thisKey = FormatBinSortKey( buff );
            node.getSortKeys().add(thisKey);
        }

        //Add Rollup Keys
        long totalRollupKeys = buff.readUInt();
        for(int j = 0; j < totalRollupKeys; j++){
            ERecRollupKey thisKey = FormatBinRollupKey( buff );
            node.getRollupKeys().add(thisKey);
        }

        //Add ERec Search Keys
        long totalTextSearchKeys = buff.readUInt();
        for(int j = 0; j < totalTextSearchKeys; j++){
            ERecSearchKey thisKey = FormatTextSearchKey( buff );
            node.getERecSearchKeys().add(thisKey);
        }

        // adds Compound Search Keys
        long totalCompoundSearchKeys = buff.readUInt();
        for(int j = 0; j < totalCompoundSearchKeys; j++){
            ERecCompoundSearchKey thisKey = FormatTextSearchGroupKey( buff );
            node.getERecCompoundSearchKeys().add(thisKey);
        }

        return midadexRecords;
    }

    /**
     * Parses the data portion of the AggrERec
     * @param buff input buffer to parse object from
     * @return populated AggrERec
     */
    public static AggrERec FormatAggrBin( OptiInputBuffer buff ) throws ENEConnectionException
    {
        AggrERec aer = new AggrERec();

        aer.specification = buff.readLine();

        aer.numBins = OptiInputBuffer.long2Int(buff.readUInt ());
        long numAttributesInList = buff.readUInt();
        for( int i = 0; i < numAttributesInList; i++ ) {
            Property ep = FormatAttribute( buff );

            aer.attributes.add( ep );
        }

        // Unlike FormatFullAggrBin, the number of bins parsed here comes from its own count and
        // not from numBins, so the two values may differ.
        long numBinsInList = buff.readUInt();
        aer.bins = new ERecList();
        for( int i = 0; i < numBinsInList; i++ ) {
            ERec er = FormatBin( buff );

            // The first bin becomes the representative. If the list is empty, rep is left unset.
            if( i == 0 )
                aer.rep = er;

            aer.bins.append( er );
        }

        return aer;
    }

    /**
     * Parses the data portion of the AggrERecList
     * @param numAggrRecs number of AggrERecs to parse
     * @param buff input buffer to parse objects from
     * @return populated AggrERecList
     */
    public static AggrERecList FormatAggrBinList( long numAggrRecs,
        OptiInputBuffer buff, Navigation node ) throws ENEConnectionException
    {
        AggrERecList midadexAggrRecordList = new AggrERecList();
        // The aggregate records are followed by the same four key lists that FormatBinList reads,
        // in the same order.
        for( int i = 0; i < numAggrRecs; i++ ) {
            AggrERec ager = FormatAggrBin( buff );
            midadexAggrRecordList.append( ager );
        }

        //Add Sort Keys
        long totalSortKeys = buff.readUInt();
        for( int j = 0; j < totalSortKeys; j++ ) {
            ERecSortKey thisKey = FormatBinSortKey( buff );
            node.getSortKeys().add( thisKey );
        }

        //Add Rollup Keys
        long totalRollupKeys = buff.readUInt();
        for( int j = 0; j < totalRollupKeys; j++ ) {
            ERecRollupKey thisKey = FormatBinRollupKey( buff );
            node.getRollupKeys().add( thisKey );
        }

        //Add ERec Search Keys
        long totalTextSearchKeys = buff.readUInt();
        for( int j = 0; j < totalTextSearchKeys; j++ ) {
            ERecSearchKey thisKey = FormatTextSearchKey( buff );
            node.getERecSearchKeys().add( thisKey );
        }

        // adds Compound Search Keys
        long totalCompoundSearchKeys = buff.readUInt();
        for( int j = 0; j < totalCompoundSearchKeys; j++ ) {
            ERecCompoundSearchKey thisKey = FormatTextSearchGroupKey( buff );
            node.getERecCompoundSearchKeys().add( thisKey );
        }
        return midadexAggrRecordList;
    }

    /**
     * Private method to parse the data portion of the Property.
     * @param buff input buffer to parse object from
     * @return populated Property
     */
    private static Property FormatAttribute( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        Property  ep = new Property(); // Midadex Property ;-)

        String key = "";
        String val = "";

        key = buff.readLine();
        val = buff.readLine();
        ep.setKey(key);
        ep.setValue(val);

        return ep;
    }

    /**
     * Private method to parse the data portion of the DimVal.
     * @param buff input buffer to parse object from
     * @return populated DimVal
     */
    private static DimVal FormatCat( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        DimVal category = new DimVal();

        long catid;
        String catname;
        int catflags;
        long dimId;
        String dimName;

        // The field order is fixed: id, name, flags, dimension id, dimension name, then counted
        // properties and counted synonyms.
        catid = buff.readUInt();
        catname = buff.readLine();
        catflags = buff.readInt();
        dimId = buff.readUInt();
        dimName = buff.readLine();

        category.setId( catid );
        category.setName( catname );
        category.setModelId( dimId );
        category.setModelName( dimName );
        category.setFlags( catflags );

        long numProperties = buff.readUInt();
        for(long i=0; i < numProperties; i++){
            Property p = FormatAttribute( buff );
            category.getProperties().add(p);
        }

        long numSynonyms = buff.readUInt();
        for(long i=0; i < numSynonyms; i++){
            String syn =  buff.readLine();
            category.getSynonyms().add(syn);
        }

        return category;
    }

    private static DimLocationList FormatCatsWithAncs( OptiInputBuffer buff ) throws
        ENEConnectionException
    {
        DimLocationList result = new DimLocationList();
        long numberCatWithAnces = buff.readUInt();

        // A zero count returns a new empty list without reading anything more.
        if( numberCatWithAnces <= 0 ) {
            return new DimLocationList();
        }

        for ( int i = 0; i < numberCatWithAnces; i++ ) {
            DimLocation catwiths = new DimLocation();

            catwiths.cat = FormatCat( buff );
            // Passing false prepends each ancestor, which reverses the order the engine sent.
            catwiths.ancestors = FormatCatSet( buff, false );

            result.append( catwiths );
        }

        return result;
    }

    /**
     * Private method to parse the data portion of the DimValList.
     * @param buff input buffer to parse object from
     * @return populated DimValList
     */
    private static DimValList FormatCatSet( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        return FormatCatSet( buff, true );
    }

    /**
    *  This function is used to format a DimValList object.  As parameters it
    *  uses the input buffer as well as a boolean as to whether the returned
    *  DimValList should have the newest ancestor first or last.  This is used
    *  to know whether or not to place our new DimVal objects onto the front or
    *  back side of our list.
    */
    private static DimValList FormatCatSet( OptiInputBuffer buff, boolean top_first )
        throws ENEConnectionException
    {
        long num_records = 0;

        num_records = buff.readUInt();

        DimValList result = new DimValList();

        if (top_first)
        {
            for (int i = 0; i < num_records; i++)
            {
                 result.append( FormatCat( buff ) );
            }
        }
        else
        {
            for (int i = 0; i < num_records; i++)
            {
                // Prepending reverses the wire order. For example, values sent as A, B, C end up
                // as C, B, A.
                result.prepend(FormatCat( buff ) );
            }
        }
        return result;
    }

    /**
     * Private method to parse the data portion of the DimLocation.
     * @param buff input buffer to parse object from
     * @return populated DimLocation
     */
    private static DimLocation FormatCatWithAncs( OptiInputBuffer buff )
        throws ENEConnectionException
    {
        DimLocation catwiths = new DimLocation();

        catwiths.cat = FormatCat( buff );
        catwiths.ancestors = FormatCatSet( buff, false );

        return catwiths;
    }

    /**
     * Private method to parse the data portion of the Dimension
     * @param buff input buffer to parse object from
     * @return populated Dimension
     */
    private static Dimension FormatNav(OptiInputBuffer buff) throws ENEConnectionException
    {
        Dimension dnav = new Dimension();

        // A marker value of 100 must open each dimension, and -100 must close it. A mismatch means
        // the stream is misaligned, and parsing stops with InternalException.
        if (buff.readGroove() != OptiInputBuffer.m_BEGIN_NAV_GROOVE)
            throw new InternalException(
                "Did not find expected groove at beginning of Nav object.");

        dnav.setFlags(buff.readUInt());

        dnav.setRoot(FormatCat( buff ));

        boolean hasNavigationState = buff.readBoolean();

        if (hasNavigationState)
            dnav.setNavigationState(FormatCatWithAncs( buff ));

        boolean hasEdgeLcaAncestors = buff.readBoolean();

        if (hasEdgeLcaAncestors)
            dnav.setEdgeLcaAncestors(FormatCatSet( buff,false ));

        boolean b;
        b = buff.readBoolean();

        if (b)
            dnav.setEdgesSelected(FormatCatSet( buff,false ));

        b = buff.readBoolean();

        if (b)
            dnav.setEdges(FormatCatSet( buff ));

        // The edge LCA is chosen in increasing priority: the root, then the navigation state's
        // value, then the last element of the edge LCA ancestors. Each later assignment overrides
        // the earlier one.
        if (dnav.containsEdgesGroup())
        {
            dnav.setEdgeLca(dnav.getRoot());
            if (hasNavigationState)
                 dnav.setEdgeLca(dnav.getNavigationState().cat);
            if (hasEdgeLcaAncestors)
                 dnav.setEdgeLca(dnav.getEdgeLcaAncestors().getDimValue(dnav.getEdgeLcaAncestors().size() - 1));
        }

        b = buff.readBoolean();

        if (b)
            dnav.setContractedState(FormatCatsWithAncs( buff ));

        // The closing marker is checked before calculateCompletePath, so a misaligned dimension is
        // never finished.
        if (buff.readGroove() != OptiInputBuffer.m_END_NAV_GROOVE)
            throw new InternalException(
                "Did not find expected groove at end of Nav object");
        dnav.calculateCompletePath();

        return dnav;
    }

    /**
      * This method is used to parse the Predicate Return Info.
      */
    private static RangeFilterList FormatPredicateFilters( OptiInputBuffer buff )
    throws ENEConnectionException
    {
        RangeFilterList rfl = new RangeFilterList();
        long len = buff.readUInt();

        for( int i = 0; i < len; i++ )
        {
            String rangeFilterString = buff.readLine();
            RangeFilter rf = new RangeFilter( rangeFilterString );
            rfl.add(rf);
        }

        return rfl;
    }

    /**
      * used to parse the data for a dimension group.
      */
    private static DimGroup FormatGrouping( OptiInputBuffer buff, long id, String dimName )
        throws ENEConnectionException
    {
        DimGroup gi = new DimGroup();

        gi.setName ( dimName );
        gi.setId( id );

        long len = buff.readUInt();

        // Each dimension in the group is bracketed by its own markers, which FormatNav checks.
        for( int i = 0; i < len; i++ )
        {
            Dimension dnav = FormatNav( buff );
            gi.addNav(dnav);
        }

        return gi;
    }

    /**
      * This method is used to parse the data portion of the DimGroupList.
      * @param buff input buffer to parse object from
      * @return populated DimGroupList
      */
    private static DimGroupList FormatGroupings( OptiInputBuffer buff ) throws ENEConnectionException
    {
        DimGroupList gil = new DimGroupList();

        long len = buff.readUInt();

        for( long i = 0; i < len; i++ )
        {
            // Each group's id and name come before its dimension count, which FormatGrouping
            // reads.
            long id = buff.readUInt();
            String dimName = buff.readLine();
            DimGroup gi = FormatGrouping( buff, id, dimName );

            gil.append( gi );
        }

        return gil;
    }
}
