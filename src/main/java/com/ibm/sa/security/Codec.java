package com.ibm.sa.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encryption of the passwords the Service Agent stores
 * (Enroll.pwd in the eSpace, the export/import XML dump).
 * <p>
 * AES/GCM with a random 12 byte IV; the key is derived (SHA-256) from a
 * built-in secret and, in the 2-argument forms, the uid the password belongs
 * to. The result is Base64 (IV + cipher text + tag): safe in XML and entries.
 * <p>
 * decryptPassword returns its argument unchanged when it is not something
 * encryptPassword made (e.g. a clear-text password of an old release).
 */
public class Codec
{
	private static final String SECRET = "com.ibm.sa.security.Codec/ServiceAgent";
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private static final SecureRandom random = new SecureRandom();

	/** Encrypts a password with the built-in key. */
	public static String encryptPassword(String password)
	{
		return encryptPassword(password, null);
	}

	/** Reverses encryptPassword(String). */
	public static String decryptPassword(String encrypted)
	{
		return decryptPassword(encrypted, null);
	}

	/**
	 * Encrypts a password with a key bound to uid.
	 *
	 * @param password clear text (null gives null)
	 * @param uid the user/machine id the password belongs to (may be null)
	 * @return Base64 text
	 */
	public static String encryptPassword(String password, String uid)
	{
		if (password == null)
			return null;
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			synchronized (random)
			{
				random.nextBytes(iv);
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, key(uid), new GCMParameterSpec(TAG_BITS, iv));
			byte[] ct = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + ct.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(ct, 0, out, iv.length, ct.length);
			return Base64.getEncoder().encodeToString(out);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException("cannot encrypt password: " + e);
		}
	}

	/**
	 * Reverses encryptPassword(String, String) for the same uid.
	 *
	 * @return the clear text, or the argument itself when it cannot be decrypted
	 */
	public static String decryptPassword(String encrypted, String uid)
	{
		if (encrypted == null)
			return null;
		try
		{
			byte[] in = Base64.getDecoder().decode(encrypted.trim());
			if (in.length < IV_LENGTH + TAG_BITS / 8)
				return encrypted;
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key(uid), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
			byte[] pt = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			return new String(pt, StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException e)
		{
			return encrypted; // not Base64
		}
		catch (GeneralSecurityException e)
		{
			return encrypted; // not ours (tag mismatch)
		}
	}

	private static SecretKeySpec key(String uid) throws GeneralSecurityException
	{
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(SECRET.getBytes(StandardCharsets.UTF_8));
		md.update((byte) 0);
		if (uid != null)
			md.update(uid.getBytes(StandardCharsets.UTF_8));
		byte[] k = new byte[16];
		System.arraycopy(md.digest(), 0, k, 0, k.length);
		return new SecretKeySpec(k, "AES");
	}
}
