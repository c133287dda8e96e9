/*
 * Stand-in for the SerialPundit library (com.serialpundit, not served by any registry): lists the
 * USB devices that Linux shows in sysfs instead of through a native library.
 */
package com.serialpundit.usb;

import com.serialpundit.core.SerialComException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Lists the USB devices plugged in.
 */
public class SerialComUSB {

	static final Path SYSFS_USB_DEVICES = Paths.get("/sys/bus/usb/devices");

	/**
	 * The arguments name the folder and file of the native library; this replacement needs none.
	 */
	public SerialComUSB(String libDirectory, String loadedLibName) {
	}

	/**
	 * @return the USB devices of that vendor id, read from /sys/bus/usb/devices
	 */
	public SerialComUSBdevice[] listUSBdevicesWithInfo(int vendorFilter) throws SerialComException {
		List<SerialComUSBdevice> devices = new ArrayList<>();
		if (Files.isDirectory(SYSFS_USB_DEVICES)) {
			try (Stream<Path> entries = Files.list(SYSFS_USB_DEVICES)) {
				for (Path device : (Iterable<Path>) entries::iterator) {
					String vendor = read(device, "idVendor");
					if (vendor != null && Integer.parseInt(vendor, 16) == vendorFilter) {
						devices.add(new SerialComUSBdevice(Integer.parseInt(vendor, 16),
								Integer.parseInt(read(device, "idProduct"), 16), read(device, "serial"),
								read(device, "manufacturer"), read(device, "product")));
					}
				}
			} catch (IOException e) {
				throw new SerialComException("Cannot read " + SYSFS_USB_DEVICES + ": " + e.getMessage());
			}
		}
		return devices.toArray(new SerialComUSBdevice[0]);
	}

	/** The trimmed text of an attribute file, null when the device has none. */
	private static String read(Path device, String attribute) throws IOException {
		Path file = device.resolve(attribute);
		return Files.isReadable(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim() : null;
	}
}
