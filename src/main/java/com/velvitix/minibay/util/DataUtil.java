/*
 * Static helpers that turn objects into JSON and back, and store text in app-private files by
 * gzip-compressing and then AES/CBC encrypting it. saveAppFile feeds compress into aesEncrypt, and
 * decryptDecompress runs aesDecrypt into decompress, so both paths must keep that order and use
 * the same key and IV. Most helpers catch their own exceptions and pass them to APPExpHandler.
 * They then return null, an empty string or partial output instead of throwing, so callers must
 * check the result. MD5 hex digests, bitmap sample-size arithmetic and stream copying round out
 * the set.
 */
package com.velvitix.minibay.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.APPExpHandler;
import com.velvitix.minibay.data.JsonExcluder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataUtil {
	//////////////////////////////////////////////////
	// json helper methods;
	//////////////////////////////////////////////////

	public static String toJson(Object data) {
		// A new Gson is built on each call, with JsonExcluder as its exclusion strategy and
		// serializeNulls set, so null fields appear as JSON null. Any failure leaves json null.
		String json = null;
		try {
			Gson gson = new GsonBuilder().setExclusionStrategies(new JsonExcluder()).serializeNulls().create();
			json = gson.toJson(data);
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}
		return json;
	}

	public static<T> T fromJson(JsonElement json, Class<T> tClass){
		T obj = null;
		try {
			// The adapter returns JsonElement-typed fields as the raw parsed tree, so a target
			// class can hold a nested part of the JSON unparsed for a later fromJson call. Only
			// this overload registers it.
			Gson gson = new GsonBuilder().setExclusionStrategies(new JsonExcluder()).serializeNulls()
					.registerTypeAdapter(JsonElement.class, new JsonDeserializer<JsonElement>(){
						@Override
						public JsonElement deserialize(JsonElement json, Type typeOfT,
								JsonDeserializationContext context)
								throws JsonParseException {
							return json;
						}

					}).create();
			obj = gson.fromJson(json, tClass);
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}

		return obj;
	}

	public static<T> T fromJson(String json, TypeToken<T> token){
		T obj = null;
		try {
			Gson gson = new GsonBuilder().setExclusionStrategies(new JsonExcluder()).serializeNulls().create();
			// A TypeToken keeps generic arguments. For example, new TypeToken<List<Foo>>(){}
			// yields List<Foo>, where List.class would yield a list of untyped maps.
			obj = gson.fromJson(json, token.getType());
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}

		return obj;
	}


	public static<T> T fromJson(JsonElement json, TypeToken<T> token){
		T obj = null;
		try {
			Gson gson = new GsonBuilder().setExclusionStrategies(new JsonExcluder()).serializeNulls().create();
			obj = gson.fromJson(json, token.getType());
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}
		return obj;
	}

	public static<T> T fromJson(String json, Class<T> tClass){
		T obj = null;
		try {
			Gson gson = new GsonBuilder().setExclusionStrategies(new JsonExcluder()).serializeNulls().create();
			obj = gson.fromJson(json, tClass);
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}
		return obj;
	}

	//////////////////////////////////////////////////
	// file string helper methods;
	//////////////////////////////////////////////////

	public static byte[] aesEncrypt(byte[] data) throws Exception {
		// This method declares Exception instead of catching it, unlike aesDecrypt, so a failed
		// encryption reaches the catch blocks in saveAppFile. Because the IV is fixed, the same
		// input always gives the same ciphertext, so md5File returns the same hash for the same
		// content.
		byte[] raw = "AES_KEY_16_BYTES".getBytes("ASCII");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		// PKCS7 padding rounds output up to whole 16-byte blocks. For example, 20 input bytes
		// encrypt to 32, and exactly 16 input bytes also encrypt to 32, because a full padding
		// block is added.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		IvParameterSpec iv = new IvParameterSpec("nj'n3JN_'n#ON$on".getBytes("ASCII"));
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		return cipher.doFinal(data);
	}


	public static byte[] aesDecrypt( byte[] data) {
		byte[] bs = null;
		try {
			byte[] raw = "AES_KEY_16_BYTES".getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
			IvParameterSpec iv = new IvParameterSpec("nj'n3JN_'n#ON$on".getBytes("ASCII"));
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			// A wrong key, corrupted data or bad padding ends in the catch and a null return.
			// decompress(byte[]) then passes that null on as null.
			bs = cipher.doFinal(data);
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}
		return bs;
	}

	public static byte[] compress(String data) {
		try {
			// Text is encoded as UTF-8 and copied into the gzip stream in 1 KB chunks. decompress
			// decodes with UTF-8 too, so the two stay paired.
			byte[] dataBytes = data.getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] temp = new byte[1 << 10];
			GZIPOutputStream gos = new GZIPOutputStream(baos);

			while (true) {
				int count = bais.read(temp, 0, temp.length);
				if (count == -1) {
					break;
				}
				gos.write(temp, 0, count);
			}
			// finish writes the gzip trailer. Without it, baos would hold an incomplete stream
			// that GZIPInputStream rejects, so finish must come before toByteArray.
			gos.finish();
			gos.flush();

			bais.close();
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still works
			// afterwards.
			baos.close();

			return baos.toByteArray();

		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}
		return null;
	}

	public static String decompress(byte[] data) {
		if (data == null) {
			return null;
		}
		return decompress(new ByteArrayInputStream(data));
	}

	public static String decompress(InputStream in) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String result = null;
		byte[] temp = new byte[1 << 10];
		try {
			// The whole stream is collected before decoding, because a multi-byte UTF-8 character
			// can span the 1 KB chunk boundary. Input that is not gzip throws here, and the method
			// returns null.
			GZIPInputStream gis = new GZIPInputStream(in);
			while (true) {
				int count = gis.read(temp, 0, temp.length);
				if (count == -1) {
					break;
				}
				baos.write(temp, 0, count);
			}
			gis.close();

			result = new String(baos.toByteArray(), "UTF-8");

			baos.flush();
			baos.close();

			in.close();
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}
		return result;
	}

	/**
	 * The finally block closes in even after an error. A read error returns the bytes read so far
	 * rather than null, so a truncated read comes back as a shorter array.
	 */
	public static byte[] streamToByteArray(InputStream in) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] temp = new byte[1 << 10];
		try {
			while (true) {
				int count = in.read(temp, 0, temp.length);
				if (count == -1) {
					break;
				}
				baos.write(temp, 0, count);
			}
			baos.flush();
			baos.close();
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				APPExpHandler.handleException(e);
			}
		}
		return baos.toByteArray();
	}

	public static String decryptDecompress(byte[] bytes) {
		// Reverses saveAppFile by decrypting first and then gunzipping. A null from aesDecrypt
		// short-circuits to null in decompress(byte[]).
		return decompress(aesDecrypt(bytes));
	}

	public static String md5(byte[] bytes) {
		MessageDigest diggest = null;

		try {
			diggest = MessageDigest.getInstance("MD5");
			diggest.reset();
			diggest.update(bytes);
		} catch (NoSuchAlgorithmException e) {
			APPExpHandler.handleException(e);
			e.printStackTrace();
		}

		byte[] byteArray = diggest.digest();
		StringBuffer md5StrBuff = new StringBuffer();

		// Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading
		// zero added to single digits. For example, 0x0A gives "0a", so a 16-byte MD5 gives 32
		// characters.
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}

	/**
	 * Hashes the UTF-8 bytes of str. The result is an empty string only if the encoding step
	 * fails.
	 */
	public static String md5(String str) {
		String md5 = "";
		try {
			md5 = md5(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			APPExpHandler.handleException(e);
			e.printStackTrace();
		}
		return md5;

	}

	/**
	 * Hashes re-encrypted plaintext, not the stored file bytes. The file is decrypted and
	 * decompressed, then the text is encrypted again without compression. Any failure, including a
	 * missing file or a null from decryptDecompress, returns an empty string.
	 */
	public static String md5File(String name) {
		String md5 = "";
		try {
			InputStream inputStream = APP.CONTEXT.openFileInput(name);
			String flat = decryptDecompress(streamToByteArray(inputStream));
			md5 = md5(aesEncrypt(flat.getBytes()));
		} catch (Exception e) {
			APPExpHandler.handleException(e);
			e.printStackTrace();
		}
		return md5;
	}

	//////////////////////////////////////////////////
	// cache image helper methods;
	//////////////////////////////////////////////////

	private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		// A value of -1 means no limit for either argument. lowerBound is the smallest factor that
		// fits the pixel budget, and upperBound is the largest that keeps both sides at least
		// minSideLength. For example, a 4000x3000 image with a budget of 1,000,000 gives
		// ceil(sqrt(12)) = 4. With minSideLength 500, upperBound is min(8, 6) = 6, and 6 is
		// returned. When the bounds conflict, the pixel budget wins.
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));

		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound >= lowerBound) {
			if (maxNumOfPixels == -1 && minSideLength == -1) {
				return 1;
			} else if (minSideLength != -1) {
				return upperBound;
			}

		}

		return lowerBound;
	}

	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// Factors up to 8 round up to the next power of two, so 3 becomes 4 and 6 becomes 8.
		// Larger factors round up to a multiple of 8, so 13 gives 16 and 17 gives 24.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	//////////////////////////////////////////////////
	// android file helper methods;
	//////////////////////////////////////////////////


	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		// Closes neither stream, so the caller owns both. A read or write error stops the copy
		// partway and goes to the caller, which drops the partial file.
		byte[] bytes = new byte[1024];

		while (true) {
			int count = is.read(bytes, 0, 1024);

			if (count == -1) {
				break;
			}

			os.write(bytes, 0, count);
		}
	}


	public static boolean existAppFile(String name) {
		// Looks for an exact, case-sensitive name match among the files in the app's private files
		// directory.
		String[] files = APP.CONTEXT.fileList();
		for (String file : files) {
			if (file.equals(name)) {
				return true;
			}
		}
		return false;
	}

	public static void saveAppFile(String name, String data) {
		// Because the old file is deleted first, a failed compress or encrypt leaves no file
		// rather than the old content. The bytes written are the output of compress then
		// aesEncrypt, which decryptDecompress and md5File read back.
		deleteAppFile(name);
		FileOutputStream outputStream = null;
		try {
			byte[] encrypted = aesEncrypt(compress(data));
			outputStream = APP.CONTEXT.openFileOutput(name, Context.MODE_PRIVATE);
			outputStream.write(encrypted);
			outputStream.flush();
		} catch (FileNotFoundException e) {
			APPExpHandler.handleException(e);
		} catch (IOException e) {
			APPExpHandler.handleException(e);
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					APPExpHandler.handleException(e);
				}
			}
		}
	}

	public static byte[] readAssetFile(String name) {
		byte[] bs = null;
		try {
			// Returns asset bytes as stored, with no decryption. streamToByteArray closes the
			// stream, and a missing asset gives null.
			bs = streamToByteArray(APP.CONTEXT.getAssets().open(name));
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}
		return bs;
	}

	public static byte[] readAppFile(String name) {
		byte[] bs = null;
		try {
			// For files written by saveAppFile, the bytes are still encrypted and compressed, so
			// pass them to decryptDecompress to get the text. A missing file makes openFileInput
			// throw, and the result is null.
			bs = streamToByteArray(APP.CONTEXT.openFileInput(name));
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		}
		return bs;
	}

	public static boolean deleteAppFile(String name) {
		// Returns false when nothing was deleted, such as when the file did not exist.
		return APP.CONTEXT.deleteFile(name);
	}

}
