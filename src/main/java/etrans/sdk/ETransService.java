/*
 * Declares a single operation that builds a transfer URI from an array of media descriptions and
 * four strings, and may fail with IOException or ETransException.
 */
package etrans.sdk;

import etrans.sdk.exception.ETransException;
import etrans.sdk.param.MediaInfo;

import java.io.IOException;

public abstract interface ETransService
{
  public abstract String getMediaTransURI(MediaInfo[] paramArrayOfMediaInfo, String paramString1, String paramString2, String paramString3, String paramString4)
    throws IOException, ETransException;
}
