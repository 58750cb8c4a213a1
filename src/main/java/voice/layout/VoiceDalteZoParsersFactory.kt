/*
 * Supplies the voice room's layout parser list, which holds a single VoiceSingleVideoLayoutParser.
 */
package voice.layout

import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.DalteZoParser
import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.DalteZoParserFactory
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.CollectionUtils
import voice.layout.single.VoiceSingleVideoLayoutParser

class VoiceDalteZoParsersFactory : DalteZoParserFactory {

    companion object {
        private const val TAG = "VoiceDalteZoParsersFactory"
    }

    private var parsers: MutableList<DalteZoParser> = ArrayList()

    override fun onCreateParsers(): List<DalteZoParser> {
        Logger.info(TAG, "onCreateParsers")
        // The parser is added only on the first call. Later calls return the same mutable list
        // rather than a copy, so every caller shares it and sees the same instance.
        if (CollectionUtils.isEmpty(parsers)) {
            parsers.add(VoiceSingleVideoLayoutParser())
        }
        return parsers
    }
}
