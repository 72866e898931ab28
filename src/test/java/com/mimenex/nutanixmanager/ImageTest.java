/*
 * Tests ISO image upload, listing, lookup and deletion through NutanixInstance and NutanixManager
 * on PrismStandIn servers run as PE and PC. One 1234-byte temp file, made before all tests and
 * deleted after them, is the upload source throughout. Each test also reads the server's store
 * directly, so side effects such as an image left behind after a failed upload show up.
 */
package com.mimenex.nutanixmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimenex.nutanixmanager.NutanixInstance.StorageImage;
import com.mimenex.nutanixmanager.internal.v2.params.ImageSpec;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.prism.PrismStandIn;

class ImageTest {
	static final String CONTAINER = "default-container";
	static PrismStandIn pe;
	static PrismStandIn pc;
	static Path iso;

	@BeforeAll
	static void start() throws Exception {
		pe = StandIn.start("PE");
		pc = StandIn.start("PC");
		iso = Files.createTempFile("helper", ".iso");
		Files.write(iso, new byte[1234]);
	}

	@AfterAll
	static void stop() throws Exception {
		pe.stop();
		pc.stop();
		Files.delete(iso);
	}

	static NutanixInstance instance(PrismStandIn s) throws Exception {
		return new NutanixInstance("127.0.0.1", StandIn.USER, StandIn.PASSWORD, "https", s.port());
	}

	/** Uploads on PE (v2 + v0.8 upload) and PC (v3 + file upload), lists, finds the disk and deletes. */
	@Test
	void uploadsListsFindsAndDeletesAnIsoOnPeAndPc() throws Exception {
		for (PrismStandIn s : new PrismStandIn[] { pe, pc }) {
			NutanixInstance ni = instance(s);
			// PE lists the image under its base name while PC keeps the full path given to
			// uploadIsoImage, and deleteIsoImage takes the listed name.
			String name = s == pe ? "helper.iso" : "/isos/helper.iso";
			String id = ni.uploadIsoImage(CONTAINER, "/isos/helper.iso", iso.toString(), "helper VM boot", "ISO_IMAGE");
			assertNotNull(id);
			StorageImage[] images = ni.listImages();
			// Exactly one image, because each pass deletes its upload before the next and each
			// server has its own store.
			assertEquals(1, images.length);
			assertEquals(name, images[0].getName());
			assertEquals(id, images[0].getUuid());
			assertEquals(1234, images[0].getSize());
			Map<String, Object> stored = s.store.images.get(id);
			// The container given by name is resolved to the uuid of the store's first container.
			assertEquals(s.store.containers.get(0).get("storage_container_uuid"), stored.get("storage_container_uuid"));
			assertEquals(stored.get("vm_disk_id"),
					ni.getNutanixManager().getImgVmDiskUuidV2(id, (String) s.store.cluster().get("uuid")));
			assertEquals(0, ni.deleteIsoImage(name));
			assertEquals(0, ni.listImages().length);
			ni.close();
		}
	}

	@Test
	void unknownContainerOrMissingFileIsRefused() throws Exception {
		NutanixInstance ni = instance(pe);
		// A container name the server lacks is refused, and a missing local file gives
		// ERROR_INTERNAL; in both cases the store ends with no images.
		NutanixException e = assertThrows(NutanixException.class,
				() -> ni.uploadIsoImage("no-such-container", "a.iso", iso.toString(), null, "ISO_IMAGE"));
		assertEquals("ERROR_INVALID_STORAGE", e.getErrorType());
		e = assertThrows(NutanixException.class,
				() -> ni.uploadIsoImage(CONTAINER, "a.iso", iso + ".missing", null, "ISO_IMAGE"));
		assertEquals("ERROR_INTERNAL", e.getErrorType());
		assertTrue(pe.store.images.isEmpty());
		// An unknown image id maps to INVALIDIMAGEID on the v2 delete and to ObjectNotFound on the
		// other delete.
		ResponseException r = assertThrows(ResponseException.class, () -> ni.getNutanixManager().deleteV2Image("no-such-image"));
		assertEquals(ErrorType.INVALIDIMAGEID.getValue(), r.getErrorCode());
		r = assertThrows(ResponseException.class, () -> ni.getNutanixManager().deleteImage("no-such-image"));
		assertEquals(ErrorType.ObjectNotFound.getValue(), r.getErrorCode());
		ni.close();
	}

	/** The v0.8 upload into a container the server does not have fails, and the new image is deleted. */
	@Test
	void failedUploadDeletesTheImageItCreated() throws Exception {
		NutanixManager nm = StandIn.connect(pe);
		ImageSpec img = new ImageSpec();
		img.setName("b.iso");
		img.setImage_type("ISO_IMAGE");
		ResponseException e = assertThrows(ResponseException.class,
				() -> nm.uploadV2Image("no-such-container-uuid", img, new byte[10]));
		// The upload fails with ERROR_PUT_FILE, and the empty list that follows shows that no
		// image remains.
		assertEquals(ErrorType.ERROR_PUT_FILE.getValue(), e.getErrorCode());
		assertTrue(nm.listV2Images().isEmpty());
		nm.disconnect();
	}
}
