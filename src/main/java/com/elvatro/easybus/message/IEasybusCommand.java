package com.elvatro.easybus.message;

/**
 * Commands that can be turned into a byte array for sending.
 */
public interface IEasybusCommand extends ICommand{

	/**
	 * 转换为byte[]
	 * @return
	 * @throws Exception
	 */
	byte[] toBytes()throws Exception;
}
