package com.elvatro.easybus.transport;

import com.elvatro.easybus.message.AbstractEasybusCommand;

public interface IEasybus {
	int MAX_SIZE = 1024;

	byte[] receive() throws Exception;

	void connect() throws Exception;

	void disconnect() throws Exception;

	/**
	 * 广播
	 * 
	 * @param command
	 * @throws Exception
	 */
	void send(AbstractEasybusCommand command) throws Exception;

	/**
	 * 单播
	 * 
	 * @param command
	 * @throws Exception
	 */
	void send(AbstractEasybusCommand command, String remoteHost)
			throws Exception;

	/**
	 * 多播
	 * 
	 * @param command
	 * @param mul
	 * @throws Exception
	 */
	void send(AbstractEasybusCommand command, String mul, int i)
			throws Exception;

	/**
	 * EasbusFactory compares this with the requested host to decide whether to keep the bus.
	 */
	String getRemoteHost();

	int getRemotePort();
}
