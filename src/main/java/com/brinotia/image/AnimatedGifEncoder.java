package com.brinotia.image;

import com.madgag.gif.fmsware.GifDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * GIF encoder that can also go on with an existing GIF file: start(File) writes the file's frames
 * back first, so that the next addFrame appends.
 */
public class AnimatedGifEncoder extends com.madgag.gif.fmsware.AnimatedGifEncoder {

  /**
   * Reads the frames of file, their delays and its loop count, then starts writing the same file
   * and writes those frames back.
   */
  public boolean start(File file) {
    GifDecoder decoder = new GifDecoder();
    // read(String) lower-cases the name, so the file is opened here. A GIF without frames makes
    // the decoder throw, and is left as it is, like an unreadable one.
    try (InputStream in = new FileInputStream(file)) {
      if (decoder.read(in) != GifDecoder.STATUS_OK) return false;
    } catch (IOException | RuntimeException e) {
      return false;
    }
    if (!start(file.getPath())) return false;
    setRepeat(decoder.getLoopCount());
    for (int i = 0; i < decoder.getFrameCount(); i++) {
      setDelay(decoder.getDelay(i));
      addFrame(decoder.getFrame(i));
    }
    return true;
  }
}
