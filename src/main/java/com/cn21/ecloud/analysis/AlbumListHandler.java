/*
 * Parses an album list into an AlbumList and then rewrites each album's cover URLs as signed
 * preview links. startElement creates the list and, for each album, an Album that is added right
 * away. parseElement fills the fields from the trimmed text in the inherited buf. endDocument
 * walks the finished list and builds preview URLs from the session key and secret read through
 * LastSessionStore.
 */
package com.cn21.ecloud.analysis;

import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.analysis.bean.AlbumList;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.util2.HmacUtil;

import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlbumListHandler extends XmlElementHandler {
    /** The album previews' host; the start and the tests point it at the local server. */
    public static String previewServerUrl = "https://preview.service.example";

    /**
     * Tells which owner a count element belongs to: 0 for the list, 1 for an album.
     */
    private int elementLevel = 0;
    public AlbumList albumList;
    private Album currentAlbum;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if ("albumList".equalsIgnoreCase(localName)) {
            elementLevel = 0;
            albumList = new AlbumList();
        } else if ("album".equalsIgnoreCase(localName)) {
            elementLevel = 1;
            currentAlbum = new Album();
            albumList.albums.add(currentAlbum);
        }
    }

    @Override
    public void parseElement(String uri, String localName, String qName) throws SAXException {
        super.parseElement(uri, localName, qName);
        if ("count".equalsIgnoreCase(localName)) {
            // A count before the first album start goes to the list; once any album has started,
            // elementLevel stays 1, so every later count goes to the album that started last.
            if (elementLevel == 0) {
                albumList.count = Long.valueOf(buf.toString().trim());
            } else if (elementLevel == 1) {
                currentAlbum.count = Long.valueOf(buf.toString().trim());
            }
        } else if ("albumId".equalsIgnoreCase(localName)) {
            currentAlbum.albumId = Long.valueOf(buf.toString().trim());
        } else if ("name".equalsIgnoreCase(localName)) {
            currentAlbum.name = buf.toString().trim();
        } else if ("coverFileId".equalsIgnoreCase(localName)) {
            currentAlbum.coverFileId = Long.valueOf(buf.toString().trim());
        } else if ("memo".equalsIgnoreCase(localName)) {
            currentAlbum.memo = buf.toString().trim();
        } else if ("createTime".equalsIgnoreCase(localName)) {
            currentAlbum.createTime = buf.toString().trim();
        } else if ("smallUrl".equalsIgnoreCase(localName)) {
            currentAlbum.smallUrl = buf.toString().trim();
        } else if ("largeUrl".equalsIgnoreCase(localName)) {
            currentAlbum.largeUrl = buf.toString().trim();
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        for (Iterator<Album> iterator = albumList.albums.iterator(); iterator.hasNext();) {
            Album album = iterator.next();
            // Albums whose coverFileId is 0 keep the URLs parsed from the document; for the
            // others, both the small and the large URL are replaced by the same 600_600 preview
            // link.
            if (album != null && album.coverFileId != 0) {
                album.smallUrl = buildPreviewUrl(album.coverFileId, 600, 600);
                album.largeUrl = buildPreviewUrl(album.coverFileId, 600, 600);
            }
        }
    }

    /**
     * Builds the text "SessionKey=k&Operate=GET&FileId=f&Size=s&TimeStamp=t" and signs it with
     * HmacUtil.hmac keyed by the session secret; for fileId 42 and size "600_600" the signed text
     * is SessionKey=k&Operate=GET&FileId=42&Size=600_600&TimeStamp=t. Returns null when the
     * session key or secret is null.
     */
    public static String buildSignedUrl(long fileId, String whSize, long timeStamp) {
        String signedUrl = null;
        String SessionKey = LastSessionStore.getInstance().getSession().getSessionKey();
        String SessionSecret = LastSessionStore.getInstance().getSession().getSessionSecret();
        if (SessionKey != null && SessionSecret != null) {
            StringBuilder original = new StringBuilder();
            original.append("SessionKey").append("=").append(SessionKey);
            original.append("&").append("Operate").append("=").append("GET");
            original.append("&").append("FileId").append("=").append(fileId);
            original.append("&").append("Size").append("=").append(whSize);
            original.append("&").append("TimeStamp").append("=").append(timeStamp);
            signedUrl = HmacUtil.hmac(original.toString(), SessionSecret);
        }
        return signedUrl;
    }

    public static String buildPreviewUrl(long fileId, int width, int height) {
        // One timestamp is taken and used both in the signature and in the timeStamp query
        // parameter, so the two always match.
        long now = System.currentTimeMillis();
        // Width and height are joined with an underscore, so 600 and 600 give "600_600", the same
        // form that buildSignedUrl signs.
        String size = width + "_" + height;
        String signature = buildSignedUrl(fileId, size, now);
        StringBuilder url = new StringBuilder();
        url.append(previewServerUrl).append("/image/clientImageAction");
        url.append("?").append("fileId").append("=").append(fileId);
        url.append("&").append("size").append("=").append(size);
        url.append("&").append("sessionKey").append("=").append(LastSessionStore.getInstance().getSession().getSessionKey());
        // When buildSignedUrl returns null, StringBuilder appends the text "null" as the
        // signature.
        url.append("&").append("signature").append("=").append(signature);
        url.append("&").append("timeStamp").append("=").append(now);
        return url.toString();
    }
}
