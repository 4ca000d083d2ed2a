/*
 * Pairs a command name with its data as a value object: two commands are equal when their names
 * match and their byte arrays match by content, and hashCode uses the same two fields.
 */
package com.torbetra.bluetooth;

import java.util.Arrays;

/**
 * 等待应答的命令：命令名及其数据
 */
class Command {
	final String name;
	final byte[] data;

	Command(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Command)) {
			return false;
		}
		Command other = (Command) o;
		return name.equals(other.name) && Arrays.equals(data, other.data);
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 31 + Arrays.hashCode(data);
	}
}
