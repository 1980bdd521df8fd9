/*
 * Serves a fixed set of script and JSON assets out of one packed byte blob that ships on the class
 * path. Loading the class first reads the whole blob into assetsBytes and then builds a read-only
 * table that maps each asset path to an offset and length inside it. openAsset and readAsset both
 * go through fetchFilteredAssetBytes. That method ends the process when a debugger is attached to
 * a production build, looks the path up, and passes the range to a TiVerify method found by
 * reflection, returning whatever bytes it gives back. Unknown paths yield null, a failed
 * reflective call yields an empty array, and nothing is cached, so every read repeats the lookup
 * and filtering.
 */
package com.torvovia.sic1001;

import android.os.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

/**
 * Implements the Kroll asset interface with static state only, so every instance shares the same
 * blob and path table.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {
	/**
	 * Static initializers run in textual order, so the blob is loaded before the table is built;
	 * if loading throws, class initialization fails and no asset can be served.
	 */
	private static final byte[] assetsBytes = initAssetsBytes();
	/**
	 * Fixed at class load and never modified afterwards, so concurrent readers need no locking.
	 */
	private static final Map<String, Range> assets = initAssets();

	/**
	 * Loads the packed asset bytes that ship on the class path beside this class.
	 */
	private static byte[] initAssetsBytes() {
		// A resource name without a leading slash resolves relative to this class's package;
		// try-with-resources closes the stream on both success and failure.
		try (InputStream in = AssetCryptImpl.class.getResourceAsStream("assets.bin")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns the count actually filled or -1 at end, so only n bytes are copied each
			// time; a 10000-byte resource reads as 8192, then 1808, then -1.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException x) {
			// Because this runs from a static field initializer, the unchecked exception surfaces
			// as an ExceptionInInitializerError and leaves the class unusable.
			throw new RuntimeException("Unable to load packed assets.", x);
		}
	}

	private static Map<String, Range> initAssets() {
		// Keys are exact relative paths: lookups are case-sensitive and nothing normalizes slashes
		// or strips a leading separator.
		Map<String, Range> map = new HashMap<>();
		// Ranges index into assetsBytes, and the first entries sit back to back: 0 + 289392 =
		// 289392 is where CFG.js starts, and 289392 + 928 = 290320 is where animation.js starts.
		// Changing an offset or length without rebuilding assets.bin to match would make an entry
		// read another asset's bytes.
		map.put("ti.main.js", new Range(0, 289392));
		map.put("alloy/CFG.js", new Range(289392, 928));
		map.put("alloy/animation.js", new Range(290320, 4096));
		map.put("alloy/moment/lang/en-SG.js", new Range(294416, 1488));
		map.put("alloy/moment/lang/en-au.js", new Range(295904, 1488));
		map.put("alloy/moment/lang/en-ca.js", new Range(297392, 1472));
		map.put("alloy/moment/lang/en-gb.js", new Range(298864, 1488));
		map.put("alloy/moment/lang/en-ie.js", new Range(300352, 1488));
		map.put("alloy/moment/lang/en-il.js", new Range(301840, 1456));
		map.put("alloy/moment/lang/en-nz.js", new Range(303296, 1488));
		map.put("alloy/moment/lang/es-do.js", new Range(304784, 2624));
		map.put("alloy/moment/lang/es-us.js", new Range(307408, 2624));
		map.put("alloy/moment/lang/es.js", new Range(310032, 2608));
		map.put("alloy/moment/lang/eu.js", new Range(312640, 1584));
		map.put("alloy/moment.js", new Range(314224, 88720));
		map.put("app.js", new Range(402944, 3216));
		map.put("Connection_old.js", new Range(406160, 16));
		map.put("FontAwesome.js", new Range(406176, 11040));
		map.put("IconicFont.js", new Range(417216, 560));
		map.put("accounting.js", new Range(417776, 5408));
		map.put("acercade.js", new Range(423184, 608));
		map.put("alloy/backbone.js", new Range(423792, 23712));
		map.put("alloy/constants.js", new Range(447504, 6704));
		map.put("alloy/controllers/BaseController.js", new Range(454208, 3536));
		map.put("alloy/controllers/acercade.js", new Range(457744, 3968));
		map.put("alloy/controllers/altaIncidencia.js", new Range(461712, 21376));
		map.put("alloy/controllers/altaIncidenciaMail.js", new Range(483088, 1248));
		map.put("alloy/controllers/botonPosventa.js", new Range(484336, 2896));
		map.put("alloy/controllers/cambiaPassword.js", new Range(487232, 7024));
		map.put("alloy/controllers/components/filtroIncidencias.js", new Range(494256, 8672));
		map.put("alloy/controllers/components/filtros.js", new Range(502928, 4336));
		map.put("alloy/controllers/components/header.js", new Range(507264, 16896));
		map.put("alloy/controllers/components/loading.js", new Range(524160, 1552));
		map.put("alloy/controllers/components/popupDatosContacto.js", new Range(525712, 5696));
		map.put("alloy/controllers/components/popupDatosPago.js", new Range(531408, 3568));
		map.put("alloy/controllers/components/popupDatosPersonales.js", new Range(534976, 3648));
		map.put("alloy/controllers/components/popupDomicilioFiscal.js", new Range(538624, 17056));
		map.put("alloy/controllers/components/popupDomicilioPostal.js", new Range(555680, 16160));
		map.put("alloy/controllers/consola.js", new Range(571840, 2128));
		map.put("alloy/controllers/contacto.js", new Range(573968, 10768));
		map.put("alloy/controllers/contrato.js", new Range(584736, 13136));
		map.put("alloy/controllers/datosCliente.js", new Range(597872, 2032));
		map.put("alloy/controllers/datosContrato.js", new Range(599904, 6400));
		map.put("alloy/controllers/datosFactura.js", new Range(606304, 6096));
		map.put("alloy/controllers/datosFianza.js", new Range(612400, 7376));
		map.put("alloy/controllers/datosIncidencia.js", new Range(619776, 9888));
		map.put("alloy/controllers/datosInmuebles.js", new Range(629664, 2512));
		map.put("alloy/controllers/datosPago.js", new Range(632176, 7760));
		map.put("alloy/controllers/datosPersonales.js", new Range(639936, 21824));
		map.put("alloy/controllers/datosRegistrales.js", new Range(661760, 6704));
		map.put("alloy/controllers/detalleFactura.js", new Range(668464, 6464));
		map.put("alloy/controllers/detallePago.js", new Range(674928, 11760));
		map.put("alloy/controllers/entornos.js", new Range(686688, 3520));
		map.put("alloy/controllers/facturas.js", new Range(690208, 9088));
		map.put("alloy/controllers/formularioAltaIncidencia.js", new Range(699296, 4800));
		map.put("alloy/controllers/home.js", new Range(704096, 16448));
		map.put("alloy/controllers/incidenciaDetalles.js", new Range(720544, 16400));
		map.put("alloy/controllers/index.js", new Range(736944, 10928));
		map.put("alloy/controllers/inmueble.js", new Range(747872, 16288));
		map.put("alloy/controllers/listaIncidencias.js", new Range(764160, 1904));
		map.put("alloy/controllers/login.js", new Range(766064, 7728));
		map.put("alloy/controllers/notificaciones.js", new Range(773792, 2032));
		map.put("alloy/controllers/notificacionesDetalle.js", new Range(775824, 5104));
		map.put("alloy/controllers/notificacionesFicha.js", new Range(780928, 5072));
		map.put("alloy/controllers/notificacionesFicheroFicha.js", new Range(786000, 2480));
		map.put("alloy/controllers/notificacionesFicheros.js", new Range(788480, 2960));
		map.put("alloy/controllers/pagarRecibo.js", new Range(791440, 9616));
		map.put("alloy/controllers/pagos.js", new Range(801056, 12384));
		map.put("alloy/controllers/perfil.js", new Range(813440, 6480));
		map.put("alloy/controllers/personalizaciones.js", new Range(819920, 3168));
		map.put("alloy/controllers/photoview.js", new Range(823088, 2752));
		map.put("alloy/controllers/popupHuella.js", new Range(825840, 1840));
		map.put("alloy/controllers/posventa.js", new Range(827680, 9248));
		map.put("alloy/controllers/posventa_contacto.js", new Range(836928, 1184));
		map.put("alloy/controllers/selectOption.js", new Range(838112, 6576));
		map.put("alloy/controllers/situacionActual.js", new Range(844688, 16256));
		map.put("alloy/controllers/terminosPoliticas.js", new Range(860944, 1296));
		map.put("alloy/controllers/webViewPago.js", new Range(862240, 2192));
		map.put("alloy/styles/acercade.js", new Range(864432, 1440));
		map.put("alloy/styles/altaIncidencia.js", new Range(865872, 4192));
		map.put("alloy/styles/altaIncidenciaMail.js", new Range(870064, 752));
		map.put("alloy/styles/botonPosventa.js", new Range(870816, 4064));
		map.put("alloy/styles/cambiaPassword.js", new Range(874880, 1712));
		map.put("alloy/styles/components/filtroIncidencias.js", new Range(876592, 1728));
		map.put("alloy/styles/components/filtros.js", new Range(878320, 1488));
		map.put("alloy/styles/components/header.js", new Range(879808, 4064));
		map.put("alloy/styles/components/loading.js", new Range(883872, 1104));
		map.put("alloy/styles/components/popupDatosContacto.js", new Range(884976, 1728));
		map.put("alloy/styles/components/popupDatosPago.js", new Range(886704, 1728));
		map.put("alloy/styles/components/popupDatosPersonales.js", new Range(888432, 1808));
		map.put("alloy/styles/components/popupDomicilioFiscal.js", new Range(890240, 1792));
		map.put("alloy/styles/components/popupDomicilioPostal.js", new Range(892032, 1792));
		map.put("alloy/styles/consola.js", new Range(893824, 1056));
		map.put("alloy/styles/contacto.js", new Range(894880, 2544));
		map.put("alloy/styles/contrato.js", new Range(897424, 3440));
		map.put("alloy/styles/datosCliente.js", new Range(900864, 1536));
		map.put("alloy/styles/datosContrato.js", new Range(902400, 1984));
		map.put("alloy/styles/datosFactura.js", new Range(904384, 2240));
		map.put("alloy/styles/datosFianza.js", new Range(906624, 2912));
		map.put("alloy/styles/datosIncidencia.js", new Range(909536, 3840));
		map.put("alloy/styles/datosInmuebles.js", new Range(913376, 1760));
		map.put("alloy/styles/datosPago.js", new Range(915136, 2640));
		map.put("alloy/styles/datosPersonales.js", new Range(917776, 3424));
		map.put("alloy/styles/datosRegistrales.js", new Range(921200, 1808));
		map.put("alloy/styles/detalleFactura.js", new Range(923008, 2400));
		map.put("alloy/styles/detallePago.js", new Range(925408, 2864));
		map.put("alloy/styles/entornos.js", new Range(928272, 1472));
		map.put("alloy/styles/facturas.js", new Range(929744, 3536));
		map.put("alloy/styles/formularioAltaIncidencia.js", new Range(933280, 752));
		map.put("alloy/styles/home.js", new Range(934032, 3984));
		map.put("alloy/styles/incidenciaDetalles.js", new Range(938016, 4512));
		map.put("alloy/styles/index.js", new Range(942528, 944));
		map.put("alloy/styles/inmueble.js", new Range(943472, 3792));
		map.put("alloy/styles/listaIncidencias.js", new Range(947264, 3920));
		map.put("alloy/styles/login.js", new Range(951184, 1744));
		map.put("alloy/styles/notificaciones.js", new Range(952928, 2864));
		map.put("alloy/styles/notificacionesDetalle.js", new Range(955792, 2624));
		map.put("alloy/styles/notificacionesFicha.js", new Range(958416, 2080));
		map.put("alloy/styles/notificacionesFicheroFicha.js", new Range(960496, 1488));
		map.put("alloy/styles/notificacionesFicheros.js", new Range(961984, 1072));
		map.put("alloy/styles/pagarRecibo.js", new Range(963056, 2720));
		map.put("alloy/styles/pagos.js", new Range(965776, 2848));
		map.put("alloy/styles/perfil.js", new Range(968624, 1744));
		map.put("alloy/styles/personalizaciones.js", new Range(970368, 944));
		map.put("alloy/styles/photoview.js", new Range(971312, 1120));
		map.put("alloy/styles/popupHuella.js", new Range(972432, 1216));
		map.put("alloy/styles/posventa.js", new Range(973648, 2672));
		map.put("alloy/styles/posventa_contacto.js", new Range(976320, 784));
		map.put("alloy/styles/selectOption.js", new Range(977104, 1968));
		map.put("alloy/styles/situacionActual.js", new Range(979072, 2464));
		map.put("alloy/styles/terminosPoliticas.js", new Range(981536, 1024));
		map.put("alloy/styles/webViewPago.js", new Range(982560, 896));
		map.put("alloy/sync/localStorage.js", new Range(983456, 1536));
		map.put("alloy/sync/properties.js", new Range(984992, 1472));
		map.put("alloy/sync/sql.js", new Range(986464, 9968));
		map.put("alloy/underscore.js", new Range(996432, 29008));
		map.put("alloy/widget.js", new Range(1025440, 1024));
		map.put("alloy/widgets/com.arodriguez.animatedView/controllers/widget.js", new Range(1026464, 2880));
		map.put("alloy/widgets/com.arodriguez.animatedView/styles/widget.js", new Range(1029344, 1568));
		map.put("alloy/widgets/com.shebel.login/controllers/widget.js", new Range(1030912, 14784));
		map.put("alloy/widgets/com.shebel.login/styles/widget.js", new Range(1045696, 3552));
		map.put("alloy/widgets/com.shebel.popup/controllers/widget.js", new Range(1049248, 4432));
		map.put("alloy/widgets/com.shebel.popup/styles/widget.js", new Range(1053680, 1904));
		map.put("alloy/widgets/es.zarentia.login/controllers/widget.js", new Range(1055584, 23120));
		map.put("alloy/widgets/es.zarentia.login/styles/widget.js", new Range(1078704, 5552));
		map.put("alloy/widgets/in.prashant.scrollableViews/controllers/paging.js", new Range(1084256, 1824));
		map.put("alloy/widgets/in.prashant.scrollableViews/controllers/widget.js", new Range(1086080, 8128));
		map.put("alloy/widgets/in.prashant.scrollableViews/styles/paging.js", new Range(1094208, 1120));
		map.put("alloy/widgets/in.prashant.scrollableViews/styles/widget.js", new Range(1095328, 1600));
		map.put("alloy/widgets/input-materialdesign/controllers/_animation.js", new Range(1096928, 1760));
		map.put("alloy/widgets/input-materialdesign/controllers/_eventsInteraction.js", new Range(1098688, 1136));
		map.put("alloy/widgets/input-materialdesign/controllers/_properties.js", new Range(1099824, 2336));
		map.put("alloy/widgets/input-materialdesign/controllers/widget.js", new Range(1102160, 12080));
		map.put("alloy/widgets/input-materialdesign/styles/_animation.js", new Range(1114240, 240));
		map.put("alloy/widgets/input-materialdesign/styles/_eventsInteraction.js", new Range(1114480, 240));
		map.put("alloy/widgets/input-materialdesign/styles/_properties.js", new Range(1114720, 240));
		map.put("alloy/widgets/input-materialdesign/styles/widget.js", new Range(1114960, 2128));
		map.put("alloy/widgets/jhrockz.datepicker/controllers/widget.js", new Range(1117088, 2288));
		map.put("alloy/widgets/jhrockz.datepicker/styles/widget.js", new Range(1119376, 111840));
		map.put("alloy/widgets/uk.co.cyber-duck.toast/controllers/widget.js", new Range(1231216, 3488));
		map.put("alloy/widgets/uk.co.cyber-duck.toast/styles/widget.js", new Range(1234704, 2064));
		map.put("alloy.js", new Range(1236768, 9792));
		map.put("camera.js", new Range(1246560, 3296));
		map.put("connection.js", new Range(1249856, 2464));
		map.put("fechas.js", new Range(1252320, 2128));
		map.put("htmlEncoder.js", new Range(1254448, 7184));
		map.put("iban.js", new Range(1261632, 11232));
		map.put("idioma.js", new Range(1272864, 1248));
		map.put("imagenes.js", new Range(1274112, 16));
		map.put("log.js", new Range(1274128, 480));
		map.put("md5.js", new Range(1274608, 4944));
		map.put("orientation.js", new Range(1279552, 1168));
		map.put("posventaWS.js", new Range(1280720, 4416));
		map.put("sesiones.js", new Range(1285136, 816));
		map.put("soporteDocumental.js", new Range(1285952, 2224));
		map.put("stripe.js", new Range(1288176, 1408));
		map.put("touchIdFuncs.js", new Range(1289584, 4128));
		map.put("validaFormulario.js", new Range(1293712, 1376));
		map.put("validators.js", new Range(1295088, 1424));
		map.put("xhr.js", new Range(1296512, 1248));
		map.put("ti.cloud/ti.cloud.js", new Range(1297760, 28544));
		map.put("validator/validator.js", new Range(1326304, 17408));
		// JSON entries are stored and served the same way as scripts; readAsset decodes them as
		// UTF-8 like any other asset.
		map.put("_app_props_.json", new Range(1343712, 144));
		map.put("ti.internal/bootstrap.json", new Range(1343856, 16));
		// The wrapper makes any later put or remove throw UnsupportedOperationException, so the
		// table stays as built here.
		return Collections.unmodifiableMap(map);
	}

	/**
	 * Builds a new stream over freshly filtered bytes on each call; callers get null for a path
	 * that is not in the table and must check for it.
	 */
	@Override
	public InputStream openAsset(String path) {
		byte[] bytes = fetchFilteredAssetBytes(path);
		return bytes == null ? null : new ByteArrayInputStream(bytes);
	}

	/**
	 * Returns the filtered bytes as text, or null when the path is unknown; a filtering failure
	 * gives an empty string instead.
	 */
	@Override
	public String readAsset(String path) {
		byte[] bytes = fetchFilteredAssetBytes(path);
		// The String constructor replaces malformed UTF-8 sequences with U+FFFD rather than
		// throwing.
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Returns the key view of the unmodifiable map, so callers cannot change it; its iteration
	 * order follows the HashMap, not the order of the put calls.
	 */
	@Override
	public Collection<String> getAssetPaths() {
		return assets.keySet();
	}

	private static byte[] fetchFilteredAssetBytes(String path) {
		TiApplication instance = TiApplication.getInstance();
		// Without a TiApplication instance the build is treated as non-production, so the debugger
		// check is skipped; the deploy type must equal "production" exactly.
		boolean isProduction = instance != null && "production".equals(instance.getAppInfo().getDeployType());
		// Refuse to serve assets to an attached debugger in production builds
		if (isProduction && Debug.isDebuggerConnected()) {
			Log.e("AssetCryptImpl", "Illegal State. Exit.");
			// The exit happens before the path lookup, so a request for an unknown path also ends
			// the process under these conditions.
			System.exit(1);
		}

		// A path missing from the table, including null, returns null without calling the
		// filtering method.
		Range range = assets.get(path);
		// Passes the whole blob together with the offset and length rather than a copied slice,
		// leaving the slicing to the reflected method.
		return range == null ? null : filterDataInRange(assetsBytes, range.offset, range.length);
	}

	// Decodes the given range through Titanium's TiVerify, looked up by reflection
	private static byte[] filterDataInRange(byte[] data, int offset, int length) {
		// The class and method are looked up again on every asset read, and the catch covers every
		// Exception, including a missing class or method and exceptions thrown inside the invoked
		// method.
		try {
			Class<?> clazz = Class.forName("org.appcelerator.titanium.TiVerify");
			Method method = clazz.getMethod("filterDataInRange", byte[].class, int.class, int.class);
			// The reflective result is cast straight to byte[]; a null result passes through as
			// null to openAsset and readAsset.
			return (byte[]) method.invoke(clazz, data, offset, length);
		} catch (Exception x) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", x);
			// The empty array lets callers tell a filtering failure (empty content) from an
			// unknown path (null); the cause is only logged.
			return new byte[0];
		}
	}

	/**
	 * Offset and length of one asset inside assetsBytes; the values are stored as given, and
	 * bounds are left to the filtering method.
	 */
	private static class Range {
		int offset;
		int length;

		/**
		 * Only this constructor assigns the fields, so a Range keeps the values it was built with.
		 */
		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}
	}
}
