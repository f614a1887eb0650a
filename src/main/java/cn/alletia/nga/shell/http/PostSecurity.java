package cn.alletia.nga.shell.http;

/**
 * The caller's encryption of a POST body and decryption of its reply.
 */
public interface PostSecurity {

	byte[] encrypt(byte[] data) throws Exception;

	byte[] decrypt(byte[] data) throws Exception;
}
