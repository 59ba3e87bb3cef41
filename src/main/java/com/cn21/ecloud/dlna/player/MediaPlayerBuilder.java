/*
 * Builds the UPnP MediaRenderer device that the app publishes. The device carries three services:
 * a ConnectionManager that lists the http-get formats it accepts, an AVTransport driven by
 * MyAVTranspostService and the app's own state classes, and RenderingControlService.
 * createMediaPlayerDevice is the only public entry point. It first copies the device icon from the
 * assets into private storage, if the copy is missing, and then assembles the services into a
 * LocalDevice. Each service gets its own manager, which creates the service object through
 * createServiceInstance or from the class it is given.
 */
package com.cn21.ecloud.dlna.player;

import android.content.Context;
import android.os.Build;

import com.cn21.ecloud.tv.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.teleal.cling.binding.annotations.AnnotationLocalServiceBinder;
import org.teleal.cling.model.DefaultServiceManager;
import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.Icon;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.meta.ManufacturerDetails;
import org.teleal.cling.model.meta.ModelDetails;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.UDADeviceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.support.avtransport.impl.AVTransportService;
import org.teleal.cling.support.connectionmanager.ConnectionManagerService;
import org.teleal.cling.support.model.ProtocolInfo;
import org.teleal.cling.support.model.ProtocolInfos;

public class MediaPlayerBuilder {
	private static final String TAG = "MediaPlayerBuilder";
	private static final String DEVICE_TYPE = "MediaRenderer";
	private static final int VERSION = 1;
	private static final int PORT = 8545;	// 端口号(可选)
	
	// 该 UDN 在本设备上具有唯一性
	private UDN udn = UDN.uniqueSystemIdentifier("21cn-MediaPlayer");
	
	/**
	 * Used only to reach the app's files directory, to open the icon file for writing and to read
	 * the bundled icon asset.
	 */
	private Context mContext;
	
	public MediaPlayerBuilder(Context context) {
		this.mContext = context;
	}

	public LocalDevice createMediaPlayerDevice() {
				
		// UDADeviceType combines DEVICE_TYPE and VERSION into the standard UPnP MediaRenderer:1
		// device type.
		DeviceType type = new UDADeviceType(DEVICE_TYPE, VERSION);
		// The friendly name ends with the hardware model in parentheses; a model string of "X1",
		// for example, gives a name ending in "(X1)".
		DeviceDetails details = new DeviceDetails("189Cloud-TV (" + Build.MODEL + ")",
				new ManufacturerDetails("21CN", "http://cloud.189.cn/"),
				new ModelDetails("21CN MediaPlayer", "21CN MediaPlayer for Android", Constant.VERSION));

		// The three services are built independently; the order in which they are created does not
		// matter, but the array below fixes the order in which the device lists them.
		LocalService<ConnectionManagerService> ConnectionManagerService = createConnectionManagerService();
		LocalService<AVTransportService> AVTransportService = createAVTransportService();
		LocalService<RenderingControlService> RenderingControlService = createRenderingControlService();

		Icon icon = null;
		try {
			File path = mContext.getFilesDir();
			String iconName = "icon.png";
			File iconFile = new File(path, iconName);
			// The asset is copied only when no file exists yet, so after the first successful run
			// the existing file is reused as it is and never refreshed from the asset.
			if (!iconFile.exists()) {
				// MODE_WORLD_WRITEABLE throws a SecurityException from API 24 on; the icon is
				// only read by this app.
				FileOutputStream fos = mContext.openFileOutput(iconName,
						Context.MODE_PRIVATE);
				InputStream is = mContext.getAssets().open("dlna/icon.png");

				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies in 1024-byte chunks and writes only the count actually read, because the
				// last chunk is usually partial: a 2500-byte asset is written as 1024, 1024 and
				// 452 bytes before read returns -1.
				while ((count = is.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			// The size of 128 by 128 and the depth of 8 are declared here, not read from the PNG,
			// so they must be edited by hand if the asset changes.
			icon = new Icon("image/png", 128, 128, 8, iconFile);
		} catch (IOException e) {
			// On any read or write failure the icon stays null and the device is still built,
			// without an icon.
			e.printStackTrace();
		}

		LocalDevice localDevice = null;
		try {
			// If the library's validation rejects the identity, details, icon or services, the
			// exception is printed and null is returned, so callers have to check the result.
			localDevice = new LocalDevice(new DeviceIdentity(udn), type,
					details, icon, new LocalService[] { ConnectionManagerService, AVTransportService, RenderingControlService });
		} catch (ValidationException e) {
			e.printStackTrace();
		}
		return localDevice;
	}

	/**
	 * The binder reads the UPnP actions and state variables from the annotations on
	 * ConnectionManagerService. The manager set below then supplies a configured instance on
	 * demand.
	 */
	private LocalService<ConnectionManagerService> createConnectionManagerService() {
		AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();
		LocalService<ConnectionManagerService> service = binder
				.read(ConnectionManagerService.class);
		// No service class is passed because the override below builds the instance itself; the
		// constructor needs arguments that a bare class could not supply.
		service.setManager(new DefaultServiceManager<ConnectionManagerService>(
				service, null) {
			@Override
			protected ConnectionManagerService createServiceInstance()
					throws Exception {
				// Each entry reads protocol:network:content-format:extra, where "*" matches
				// anything. Only the format field varies, so every entry means an HTTP GET of that
				// MIME type from any network.
				ProtocolInfos protocolInfos = new ProtocolInfos();

				protocolInfos
						.add(new ProtocolInfo("http-get:*:audio/wave:*"));
				protocolInfos
						.add(new ProtocolInfo("http-get:*:audio/x-wav:*"));
				protocolInfos
						.add(new ProtocolInfo("http-get:*:audio/mpeg:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:audio/mp1:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:audio/aac:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:audio/flac:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:audio/x-flac:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:audio/m4a:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:audio/mp4:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:audio/x-m4a:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:audio/vorbis:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:audio/x-ogg:*"));
				// The raw L16 PCM entries cover 8 sample rates, each once with 1 channel and once
				// with 2, which makes 16 entries.
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=11025;channels=1:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=22050;channels=1:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=44100;channels=1:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=48000;channels=1:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=88200;channels=1:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=96000;channels=1:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=176400;channels=1:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=192000;channels=1:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=11025;channels=2:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=22050;channels=2:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=44100;channels=2:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=48000;channels=2:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=88200;channels=2:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=96000;channels=2:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=176400;channels=2:*"));
				protocolInfos.add(new ProtocolInfo(
						"http-get:*:audio/L16;rate=192000;channels=2:*"));

				protocolInfos
						.add(new ProtocolInfo("http-get:*:video/mpeg2:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/mp2t:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/mpeg:*"));
				protocolInfos
						.add(new ProtocolInfo("http-get:*:video/mp4v-es:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/mp4:*"));
				protocolInfos
						.add(new ProtocolInfo("http-get:*:video/quicktime:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/x-ms-wmv:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/x-ms-asf:*"));
				protocolInfos
						.add(new ProtocolInfo("http-get:*:video/x-ms-video:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/divx:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/x-divx:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/x-ms-avi:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/avi:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/x-msvideo:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/x-mkv:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/mkv:*"));
				protocolInfos
						.add(new ProtocolInfo("http-get:*:video/x-matroska:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/ogg:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/3gpp:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/webm:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/x-flv:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/flv:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:video/wtv:*"));

				protocolInfos.add(new ProtocolInfo("http-get:*:image/bmp:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:image/gif:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:image/jpeg:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:image/png:*"));
				protocolInfos.add(new ProtocolInfo("http-get:*:image/jpg:*"));

				// The source protocol list is null and this list is passed as the sink list, so
				// the device announces only the formats it can receive and play, and none that it
				// serves.
				return new ConnectionManagerService(
						null, protocolInfos);
			}
		});

		return service;
	}

	// the state machine is implemented by ourselves
	private LocalService<AVTransportService> createAVTransportService() {

		// The annotations are read from MyAVTranspostService, while the service stays typed as the
		// library's AVTransportService, so the binder exposes the subclass's overridden actions.
		AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();
		LocalService<AVTransportService> service = binder
				.read(MyAVTranspostService.class);

		service.setManager(new DefaultServiceManager<AVTransportService>(
				service, null) {
			@Override
			protected AVTransportService createServiceInstance()
					throws Exception {
				// Each transport instance starts in PlayerNoMediaPresent, and PlayerStateMachine
				// defines which state classes the machine uses.
				return new MyAVTranspostService(
						PlayerStateMachine.class, PlayerNoMediaPresent.class);
			}
		});

		return service;
	}

	// to set/get brightness and so on
	private LocalService<RenderingControlService> createRenderingControlService() {
		// Unlike the other two services, this one passes the class to the default manager. The
		// manager then creates the instance itself, with no configuring override.
		AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();
		LocalService<RenderingControlService> service = binder
				.read(RenderingControlService.class);

		service.setManager(new DefaultServiceManager<RenderingControlService>(
				service, RenderingControlService.class));

		return service;
	}
}
