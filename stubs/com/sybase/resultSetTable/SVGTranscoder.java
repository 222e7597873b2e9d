// Stand-in for the outside SVG-to-image converter: hands the work to the SVG library's PNG, JPEG and TIFF transcoders.
package com.sybase.resultSetTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.transcoder.image.TIFFTranscoder;

public class SVGTranscoder
{
    /**
     * Draw an SVG document into an image file.
     * @param format 0 PNG, 1 JPEG, 2 TIFF
     */
    public static void Transcode(URI input, File output, int format) throws Exception
    {
	ImageTranscoder t;
	if (format == 1) {
	    t = new JPEGTranscoder();
	    t.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, 0.9f);
	    t.addTranscodingHint(ImageTranscoder.KEY_BACKGROUND_COLOR, java.awt.Color.white);
	} else if (format == 2) {
	    t = new TIFFTranscoder();
	} else {
	    t = new PNGTranscoder();
	}
	try (OutputStream out = new FileOutputStream(output)) {
	    t.transcode(new TranscoderInput(input.toString()), new TranscoderOutput(out));
	}
    }
}
