/*
 * Reads the photo file into a list of boxed bytes and sends it, with the file's extension and the
 * session id, to the vehicle service. The VehicleInfo that comes back is kept for getResult.
 * SessionLoginTask supplies the client and the session, and the outcome is returned as a result
 * code.
 */
package cn.briletia.martin.activity;

import android.content.Context;

import org.apache.thrift.TException;
import org.apache.thrift.TServiceClient;

import cn.briletia.martin.drivinglicense.AuthException;
import cn.briletia.martin.drivinglicense.DrivingLicenseIre;
import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.VehicleApiClient;
import cn.briletia.martin.drivinglicense.VehicleInfo;
import cn.briletia.martin.service.ServiceFactory;
import cn.briletia.martin.task.SessionLoginTask;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the licence photo to the server, which reads the vehicle's fields off it. Codes: 1 read,
 * 103 the licence could not be read, -1 no photo or no answer.
 */
class RecognitionTask extends SessionLoginTask {
	final LicensePhotoRecog activity;
	private String imagePath;
	private VehicleInfo result;

	RecognitionTask(LicensePhotoRecog activity, Context context, String imagePath) {
		super(context);
		this.activity = activity;
		this.imagePath = imagePath;
		setShowProgress(true);
		// Code 103 gets its own message for the user, so an unreadable licence is reported apart
		// from other failures.
		putResultMessage(Integer.valueOf(103), "无法识别行驶证，请重新拍摄");
	}

	@Override
	protected Object doRequest(TServiceClient client, String sessionId)
			throws TException, ServiceException, NetworkException, AuthException {
		List data = new ArrayList();
		try {
			InputStream in = new BufferedInputStream(new FileInputStream(imagePath));
			try {
				int b;
				// The file is read one byte at a time into a list of boxed Bytes, so a
				// 100,000-byte photo makes 100,000 entries.
				while ((b = in.read()) != -1) {
					data.add(Byte.valueOf((byte) b));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable photo ends the task with -1 before any request is sent.
			return Integer.valueOf(-1);
		}
		// Takes the text after the last dot, so photo.jpg gives jpg. A path with no dot gives the
		// whole path, because lastIndexOf returns -1.
		String extension = imagePath.substring(imagePath.lastIndexOf('.') + 1);
		try {
			result = ((VehicleApiClient) client).recognizeDrivingLicense(sessionId, data, extension);
		} catch (DrivingLicenseIre e) {
			// The service reports a licence it cannot read with DrivingLicenseIre, which becomes
			// 103.
			return Integer.valueOf(103);
		}
		return Integer.valueOf(result == null ? -1 : 1);
	}

	@Override
	protected TServiceClient getServiceClient() {
		return ServiceFactory.getVehicleClient();
	}

	public VehicleInfo getResult() {
		return result;
	}
}
