/* Engine stand-in, JNI side: stands in for the native library libhkmc-engine-jni.
 * One function per native method of engine/ServiceEngineNative. Each hands its arguments on to the
 * static method of the same name and signature in the Java class hkmc.engine.Engine, which does
 * the work. The class is resolved in every call, through the class loader of ServiceEngineNative
 * (the caller's), so each Robolectric sandbox reaches its own Engine class. No logic here. */
#include <jni.h>

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_belretec_kmatelematicsapp_engine_ServiceEngineNative_##name
#define E "Lcom/belretec/kmatelematicsapp/engine/"
#define G "Lcom/belretec/kmatelematicsapp/engine/generated/"
#define S "Ljava/lang/String;"

static jmethodID find(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, "hkmc/engine/Engine");
    return *cls ? (*env)->GetStaticMethodID(env, *cls, name, sig) : NULL;
}

/* R: a call that returns a value of JNI kind T (0 when the class or method is missing: the Java
 * exception is then pending and is thrown on return). V: a void call. */
#define R(T, name, sig, ...) jclass c; jmethodID m = find(env, &c, name, sig); \
    return m ? (*env)->CallStatic##T##Method(env, c, m, __VA_ARGS__) : 0;
#define V(name, sig, ...) jclass c; jmethodID m = find(env, &c, name, sig); \
    if (m) (*env)->CallStaticVoidMethod(env, c, m, __VA_ARGS__);

FN(jlong, newServiceEngine)(JNIEnv *env, jobject self, jobject l)
{ R(Long, "newServiceEngine", "(" E "ServiceEngineNative$ServiceEngineListener;)J", l) }
FN(jboolean, startServiceSession)(JNIEnv *env, jobject self, jlong h, jobject hu, jobject http, jstring host, jint port)
{ R(Boolean, "startServiceSession", "(J" E "ServiceEngineNative$HeadUnitConnectivityListner;" E "ServiceEngineNative$HTTPConnectivityListner;" S "I)Z", h, hu, http, host, port) }
FN(jint, update)(JNIEnv *env, jobject self, jlong h)
{ R(Int, "update", "(J)I", h) }
FN(jboolean, endServiceSession)(JNIEnv *env, jobject self, jlong h)
{ R(Boolean, "endServiceSession", "(J)Z", h) }
FN(void, onHUConnected)(JNIEnv *env, jobject self, jlong h, jint type)
{ V("onHUConnected", "(JI)V", h, type) }
FN(void, onHUDisconnected)(JNIEnv *env, jobject self, jlong h)
{ V("onHUDisconnected", "(J)V", h) }
FN(jboolean, fromHeadUnit)(JNIEnv *env, jobject self, jlong h, jobject buf, jint cap)
{ R(Boolean, "fromHeadUnit", "(JLjava/nio/ByteBuffer;I)Z", h, buf, cap) }
FN(void, fromTelemeticsCenter)(JNIEnv *env, jobject self, jlong h, jobject resp)
{ V("fromTelemeticsCenter", "(J" E "HTTPResponse;)V", h, resp) }
FN(void, performPOIsFromTelemeticsCenter)(JNIEnv *env, jobject self, jlong h)
{ V("performPOIsFromTelemeticsCenter", "(J)V", h) }
FN(void, logout)(JNIEnv *env, jobject self, jlong h)
{ V("logout", "(J)V", h) }
FN(void, setPhoneInfo)(JNIEnv *env, jobject self, jlong h, jstring a, jstring b, jstring c2, jstring d, jstring e)
{ V("setPhoneInfo", "(J" S S S S S ")V", h, a, b, c2, d, e) }
FN(void, requestAwardsList)(JNIEnv *env, jobject self, jlong h)
{ V("requestAwardsList", "(J)V", h) }
FN(void, requestLogin)(JNIEnv *env, jobject self, jlong h, jstring user, jstring pw)
{ V("requestLogin", "(J" S S ")V", h, user, pw) }
FN(void, requestPreferredDealer)(JNIEnv *env, jobject self, jlong h, jstring json)
{ V("requestPreferredDealer", "(J" S ")V", h, json) }
FN(void, requestSearchDealer)(JNIEnv *env, jobject self, jlong h, jstring json)
{ V("requestSearchDealer", "(J" S ")V", h, json) }
FN(void, requestForgotPassword)(JNIEnv *env, jobject self, jlong h, jstring json)
{ V("requestForgotPassword", "(J" S ")V", h, json) }
FN(void, requestPlacesSearch)(JNIEnv *env, jobject self, jlong h, jfloat lat, jfloat lon, jint radius, jstring kw, jboolean sensor)
{ V("requestPlacesSearch", "(JFFI" S "Z)V", h, lat, lon, radius, kw, sensor) }
FN(void, requestPlacesDetail)(JNIEnv *env, jobject self, jlong h, jstring ref, jboolean sensor)
{ V("requestPlacesDetail", "(J" S "Z)V", h, ref, sensor) }
FN(void, requestPlacesAutocomplete)(JNIEnv *env, jobject self, jlong h, jboolean hasLoc, jfloat lat, jfloat lon, jint radius, jstring input, jboolean sensor)
{ V("requestPlacesAutocomplete", "(JZFFI" S "Z)V", h, hasLoc, lat, lon, radius, input, sensor) }
FN(void, requestPlacesTextSearch)(JNIEnv *env, jobject self, jlong h, jstring kw)
{ V("requestPlacesTextSearch", "(J" S ")V", h, kw) }
FN(void, requestPlacesTextAutocomplete)(JNIEnv *env, jobject self, jlong h, jstring kw)
{ V("requestPlacesTextAutocomplete", "(J" S ")V", h, kw) }
FN(void, setAutoLoginStatus)(JNIEnv *env, jobject self, jlong h, jboolean on)
{ V("setAutoLoginStatus", "(JZ)V", h, on) }
FN(void, setScheduledDtc)(JNIEnv *env, jobject self, jlong h, jboolean on)
{ V("setScheduledDtc", "(JZ)V", h, on) }
FN(void, requestVehicleInfo)(JNIEnv *env, jobject self, jlong h)
{ V("requestVehicleInfo", "(J)V", h) }
FN(void, requestVehicleHealth)(JNIEnv *env, jobject self, jlong h)
{ V("requestVehicleHealth", "(J)V", h) }
FN(void, requestMaintenanceInfo)(JNIEnv *env, jobject self, jlong h)
{ V("requestMaintenanceInfo", "(J)V", h) }
FN(void, requestSafetyScore)(JNIEnv *env, jobject self, jlong h)
{ V("requestSafetyScore", "(J)V", h) }
FN(jobject, getEngineVehicleList)(JNIEnv *env, jobject self, jlong h)
{ R(Object, "getEngineVehicleList", "(J)" G "EntityVehicleGPArray;", h) }
FN(void, setSend2CarInfo)(JNIEnv *env, jobject self, jlong h, jobject pois)
{ V("setSend2CarInfo", "(J" G "EntitySend2CarsGP;)V", h, pois) }
FN(void, requestAddPOI)(JNIEnv *env, jobject self, jlong h, jobject poi)
{ V("requestAddPOI", "(J" G "EntitySend2CarGP;)V", h, poi) }
FN(void, requestDeletePOI)(JNIEnv *env, jobject self, jlong h, jobject ids)
{ V("requestDeletePOI", "(J" G "EntitySend2CarIDGPArray;)V", h, ids) }
FN(void, setSelectedVehicleInfo)(JNIEnv *env, jobject self, jlong h, jobject info)
{ V("setSelectedVehicleInfo", "(J" G "EntityConnHeadUnitConnect;)V", h, info) }
FN(void, requestRegistration)(JNIEnv *env, jobject self, jlong h, jstring json)
{ V("requestRegistration", "(J" S ")V", h, json) }
FN(void, requestAppointment)(JNIEnv *env, jobject self, jlong h, jstring json)
{ V("requestAppointment", "(J" S ")V", h, json) }
FN(void, requestCCAS)(JNIEnv *env, jobject self, jlong h, jstring gateway, jobject coord, jstring name, jstring memo)
{ V("requestCCAS", "(J" S G "EntityCoordF;" S S ")V", h, gateway, coord, name, memo) }
FN(void, notifyWaitingTermsAgree)(JNIEnv *env, jobject self, jlong h)
{ V("notifyWaitingTermsAgree", "(J)V", h) }
FN(void, notifyWaitingSelectVehicle)(JNIEnv *env, jobject self, jlong h)
{ V("notifyWaitingSelectVehicle", "(J)V", h) }
FN(jint, getNetworkErrorType)(JNIEnv *env, jobject self, jlong h, jint code)
{ R(Int, "getNetworkErrorType", "(JI)I", h, code) }
FN(jstring, getTMSProtocolVersion)(JNIEnv *env, jobject self, jlong h)
{ R(Object, "getTMSProtocolVersion", "(J)" S, h) }
FN(jstring, getAESKey)(JNIEnv *env, jobject self, jlong h)
{ R(Object, "getAESKey", "(J)" S, h) }
FN(jstring, getGenType)(JNIEnv *env, jobject self, jlong h)
{ R(Object, "getGenType", "(J)" S, h) }
FN(jstring, getConnectedVIN)(JNIEnv *env, jobject self, jlong h)
{ R(Object, "getConnectedVIN", "(J)" S, h) }
FN(jstring, getHUProtocol)(JNIEnv *env, jobject self, jlong h, jint type)
{ R(Object, "getHUProtocol", "(JI)" S, h, type) }
FN(jboolean, hasHUProtocol)(JNIEnv *env, jobject self, jlong h, jint type)
{ R(Boolean, "hasHUProtocol", "(JI)Z", h, type) }
FN(jstring, getHeadUnitVIN)(JNIEnv *env, jobject self, jlong h)
{ R(Object, "getHeadUnitVIN", "(J)" S, h) }
