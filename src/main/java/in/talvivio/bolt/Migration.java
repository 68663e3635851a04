/*
 * Upgrades a stored Realm database schema one version at a time, from the version on disk up to
 * the latest layout. migrate reads the schema once and then walks a chain of version checks. Each
 * block handles exactly one old version, edits the schema, and bumps the local oldVersion so that
 * the next block's check matches and it runs too. The blocks must therefore stay in ascending
 * order, and each non-final block must advance the counter before the next check. Most steps drop
 * a class or field if present and then create it again, and two steps convert column types by
 * copying through temporary fields.
 */
package in.talvivio.bolt;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Passed to Realm as the migration hook. Realm calls migrate with the schema version found on disk
 * and the version the app now expects.
 */
public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // All steps below share this one schema object, so a class created in an earlier step is
        // visible to schema.get in a later step of the same call. For example,
        // BoltVehicleExtraInfoRealmModel created at step 3 is edited at step 5.
        RealmSchema schema = realm.getSchema();

        // Any existing MessagesRealm is removed first, together with all its rows, so that create
        // does not fail on a name that is already taken.
        if (oldVersion == 0) {
            if (schema.contains("MessagesRealm"))
                schema.remove("MessagesRealm");
            schema.create("MessagesRealm")
                    .addField("msgKey", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addField("senderName", String.class)
                    .addField("senderID", String.class)
                    .addField("time", String.class);
            // Advancing the local counter is what chains the steps. A database opened at version 0
            // runs this block, becomes 1 here, and then matches every following check in turn; one
            // opened at 20 skips straight to the step 20 block.
            oldVersion++;
        }

        if (oldVersion == 1) {
            // schema.get is used without a contains check, so this step relies on DevicesRealm
            // already being in the schema.
            RealmObjectSchema deviceModelSchema = schema.get("DevicesRealm");
            // Removing an existing field before adding it again lets the step succeed when the
            // column is already present, at the cost of its stored values. Every row then starts
            // with the new column's default.
            if(deviceModelSchema.hasField("lastIgnitionTime")) {
                deviceModelSchema.removeField("lastIgnitionTime");
            }
            deviceModelSchema.addField("lastIgnitionTime", String.class);
            oldVersion++;
        }

        if (oldVersion == 2) {
            // The variable name is reused from the devices step, but here it points to
            // PositionRealm. lastIdleTime is added as a primitive long.
            RealmObjectSchema deviceModelSchema = schema.get("PositionRealm");
            if(deviceModelSchema.hasField("lastIdleTime")) {
                deviceModelSchema.removeField("lastIdleTime");
            }
            deviceModelSchema.addField("lastIdleTime", long.class);
            oldVersion++;
        }

        if (oldVersion == 3) {
            if (schema.contains("BoltVehicleExtraInfoRealmModel"))
                schema.remove("BoltVehicleExtraInfoRealmModel");
            // deviceId is the primary key and is stored as a String, unlike the int and long
            // deviceId fields used by several classes below.
            schema.create("BoltVehicleExtraInfoRealmModel")
                    .addField("deviceId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("vehicleRegistrationNumber", String.class)
                    .addField("dateAdded", String.class)
                    .addField("vehicleRegCertificateUrl", String.class)
                    .addField("vehicleBrand", String.class)
                    .addField("vehicleModel", String.class)
                    .addField("insuranceExpiryDate", String.class)
                    .addField("pollutionExpiryDate", String.class)
                    .addField("subscriptionExpiryDate", String.class);
            oldVersion++;
        }

        if (oldVersion == 4) {
            // The same clear-then-add pattern, applied to a String colorCode field on
            // GeofenceRealm, which must already exist.
            RealmObjectSchema deviceModelSchema = schema.get("GeofenceRealm");
            if(deviceModelSchema.hasField("colorCode")) {
                deviceModelSchema.removeField("colorCode");
            }
            deviceModelSchema.addField("colorCode", String.class);
            oldVersion++;
        }

        if (oldVersion == 5) {
            // Each of the three URL fields is checked on its own, so a schema holding any subset
            // of them ends with exactly one fresh String column for each.
            RealmObjectSchema extraInfoModelSchema = schema.get("BoltVehicleExtraInfoRealmModel");
            if(extraInfoModelSchema.hasField("insuranceCertificateUrl")) {
                extraInfoModelSchema.removeField("insuranceCertificateUrl");
            }
            if(extraInfoModelSchema.hasField("pollutionCertificateUrl")) {
                extraInfoModelSchema.removeField("pollutionCertificateUrl");
            }
            if(extraInfoModelSchema.hasField("deviceRCUrl")) {
                extraInfoModelSchema.removeField("deviceRCUrl");
            }
            extraInfoModelSchema.addField("insuranceCertificateUrl",String.class);
            extraInfoModelSchema.addField("pollutionCertificateUrl",String.class);
            extraInfoModelSchema.addField("deviceRCUrl",String.class);

            oldVersion++;
        }

        if (oldVersion == 6) {
            if (schema.contains("FuelRealm"))
                schema.remove("FuelRealm");
            // A database at version 6 runs both this block and the next. FuelRealm is therefore
            // created here and immediately dropped and rebuilt in the step 7 layout.
            schema.create("FuelRealm")
                    .addField("timestamp", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("deviceId", int.class)
                    .addField("totalDistance", String.class)
                    .addField("mileage", String.class)
                    .addField("fuelFilled", String.class)
                    .addField("pricePerLitre", String.class)
                    .addField("fuelType", String.class)
                    .addField("lastFilled", String.class)
                    .addField("lastFillDate", String.class);
            oldVersion++;
        }

        if (oldVersion == 7) {
            // Removing FuelRealm discards every fuel record stored under version 7. The new layout
            // is the step 6 one plus userId, and timestamp stays the long primary key.
            if (schema.contains("FuelRealm"))
                schema.remove("FuelRealm");
            schema.create("FuelRealm")
                    .addField("timestamp", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("deviceId", int.class)
                    .addField("totalDistance", String.class)
                    .addField("mileage", String.class)
                    .addField("fuelFilled", String.class)
                    .addField("pricePerLitre", String.class)
                    .addField("fuelType", String.class)
                    .addField("lastFilled", String.class)
                    .addField("lastFillDate", String.class)
                    .addField("userId", String.class);
            oldVersion++;
        }

        if (oldVersion == 8) {
            // All eight removals run before any addition, and each name is checked separately. A
            // schema holding any mix of these fields therefore ends with one new String column per
            // name.
            RealmObjectSchema extraInfoModelSchema = schema.get("BoltVehicleExtraInfoRealmModel");
            if(extraInfoModelSchema.hasField("fitnessExpiryDate")) {
                extraInfoModelSchema.removeField("fitnessExpiryDate");
            }
            if(extraInfoModelSchema.hasField("fitnessCertificateUrl")) {
                extraInfoModelSchema.removeField("fitnessCertificateUrl");
            }
            if(extraInfoModelSchema.hasField("nationalPermitExpiryDate")) {
                extraInfoModelSchema.removeField("nationalPermitExpiryDate");
            }
            if(extraInfoModelSchema.hasField("nationalPermitCertificateUrl")) {
                extraInfoModelSchema.removeField("nationalPermitCertificateUrl");
            }
            if(extraInfoModelSchema.hasField("yearExpiryDate")) {
                extraInfoModelSchema.removeField("yearExpiryDate");
            }
            if(extraInfoModelSchema.hasField("yearPermitCertificateUrl")) {
                extraInfoModelSchema.removeField("yearPermitCertificateUrl");
            }
            if(extraInfoModelSchema.hasField("taxExpiryDate")) {
                extraInfoModelSchema.removeField("taxExpiryDate");
            }
            if(extraInfoModelSchema.hasField("taxCertificateUrl")) {
                extraInfoModelSchema.removeField("taxCertificateUrl");
            }
            extraInfoModelSchema.addField("fitnessExpiryDate",String.class);
            extraInfoModelSchema.addField("fitnessCertificateUrl",String.class);
            extraInfoModelSchema.addField("nationalPermitExpiryDate",String.class);
            extraInfoModelSchema.addField("nationalPermitCertificateUrl",String.class);
            extraInfoModelSchema.addField("yearExpiryDate",String.class);
            extraInfoModelSchema.addField("yearPermitCertificateUrl",String.class);
            extraInfoModelSchema.addField("taxExpiryDate",String.class);
            extraInfoModelSchema.addField("taxCertificateUrl",String.class);

            oldVersion++;
        }

        if (oldVersion == 9) {
            // For a database migrated through steps 6 and 7, FuelRealm was created moments earlier
            // in this same call.
            RealmObjectSchema deviceModelSchema = schema.get("FuelRealm");
            if (deviceModelSchema.hasField("lastFuelFilled")) {
                deviceModelSchema.removeField("lastFuelFilled");
            }
            deviceModelSchema.addField("lastFuelFilled", String.class);
            oldVersion++;
        }

        if (oldVersion == 10) {
            if (schema.contains("BoltLoadUnloadRealmModel"))
                schema.remove("BoltLoadUnloadRealmModel");
            schema.create("BoltLoadUnloadRealmModel")
                    .addField("uniqueId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("deviceId", String.class)
                    .addField("insertRowId", String.class)
                    .addField("startTimestamp", String.class)
                    .addField("startLat", String.class)
                    .addField("startLng", String.class)
                    .addField("startImg", String.class)
                    .addField("endTimestamp", String.class)
                    .addField("endLat", String.class)
                    .addField("endLng", String.class)
                    .addField("endImg", String.class)
                    .addField("timeTaken", String.class)
                    .addField("notes", String.class)
                    .addField("loadingType", String.class)
                    .addField("sentToServerStatus", String.class);
            oldVersion++;
        }

        if (oldVersion == 11) {
            //Convert positionId in devices table from int to long through a temporary field
            RealmObjectSchema deviceModelSchema = schema.get("DevicesRealm");
            // This is a type change from int to long through a temporary column: add id_tmp, copy
            // every row, drop the old column, then rename. The copy must run before removeField or
            // the values are lost. The rename must come after the removal, because the name
            // positionId is taken until then.
            deviceModelSchema.addField("id_tmp", long.class);

            deviceModelSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    // getInt reads the old int column and setLong widens it. For example,
                    // positionId 42 becomes 42L, so no value changes.
                    obj.setLong("id_tmp", obj.getInt("positionId"));
                }
            });
            deviceModelSchema.removeField("positionId");
            deviceModelSchema.renameField("id_tmp", "positionId");
            //Convert id in position table from int to long through a temporary field
            RealmObjectSchema positionModelSchema = schema.get("PositionRealm");
            // The same four-step conversion is applied to PositionRealm.id. The name id_tmp can be
            // reused here because the devices copy of it was already renamed to positionId.
            positionModelSchema.addField("id_tmp", long.class);

            positionModelSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    obj.setLong("id_tmp", obj.getInt("id"));
                }
            });
            positionModelSchema.removeField("id");
            positionModelSchema.renameField("id_tmp", "id");
            oldVersion++;
        }

        if (oldVersion == 12) {

            // The element class is built first because addRealmListField below needs schema.get to
            // return it. Each element holds a single String field.
            if (schema.contains("ParkingModeSchedulerDaysRealm"))
                schema.remove("ParkingModeSchedulerDaysRealm");
            schema.create("ParkingModeSchedulerDaysRealm")
                    .addField("string", String.class);

            if (schema.contains("ParkingModeSchedulerRealm"))
                schema.remove("ParkingModeSchedulerRealm");
            // deviceId is an int primary key, and days is a list linking to the element class
            // created just above.
            schema.create("ParkingModeSchedulerRealm")
                    .addField("deviceId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("isSchedulerOn", String.class)
                    .addRealmListField("days", schema.get("ParkingModeSchedulerDaysRealm"))
                    .addField("startTime", String.class)
                    .addField("endTime", String.class);

            oldVersion++;
        }

        if (oldVersion == 13) {
            // The same clear-then-add pattern, applied to two String fields on the extra-info
            // class.
            RealmObjectSchema extraInfoModelSchema = schema.get("BoltVehicleExtraInfoRealmModel");
            if(extraInfoModelSchema.hasField("chasis_number")) {
                extraInfoModelSchema.removeField("chasis_number");
            }
            if(extraInfoModelSchema.hasField("plate_number")) {
                extraInfoModelSchema.removeField("plate_number");
            }
            extraInfoModelSchema.addField("chasis_number",String.class);
            extraInfoModelSchema.addField("plate_number",String.class);
            oldVersion++;
        }

        if (oldVersion == 14) {
            if (schema.contains("UserPaymentRealmModel"))
                schema.remove("UserPaymentRealmModel");
            // rate and tax are doubles and validityYears is an int, unlike the String-typed values
            // in most other classes here.
            schema.create("UserPaymentRealmModel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("type", String.class)
                    .addField("rate", double.class)
                    .addField("tax", double.class)
                    .addField("validityYears", int.class);
            oldVersion++;
        }

        // Several changes share this one version: a promotions class, two FuelRealm fields, a
        // distance report class and a GeofenceRealm field. All of them are applied before the
        // counter moves to 16.
        if (oldVersion == 15) {

            if (schema.contains("BoltPromotionInfoRealmModel"))
                schema.remove("BoltPromotionInfoRealmModel");
            schema.create("BoltPromotionInfoRealmModel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("title", String.class)
                    .addField("description", String.class)
                    .addField("imagePath", String.class)
                    .addField("timestamp", long.class);

            // FuelRealm gets paymentType and filePath, each cleared first so that an existing
            // column does not make addField fail.
            RealmObjectSchema fuelModelSchema = schema.get("FuelRealm");
            if(fuelModelSchema.hasField("paymentType")) {
                fuelModelSchema.removeField("paymentType");
            }
            fuelModelSchema.addField("paymentType", String.class);

            if(fuelModelSchema.hasField("filePath")) {
                fuelModelSchema.removeField("filePath");
            }
            fuelModelSchema.addField("filePath", String.class);


            if (schema.contains("DistanceReportRealmModel"))
                schema.remove("DistanceReportRealmModel");
            // This class is created without any primary key field.
            schema.create("DistanceReportRealmModel")
                    .addField("deviceId", String.class)
                    .addField("dateTime", long.class)
                    .addField("distance", double.class)
                    .addField("deviceName", String.class);

            RealmObjectSchema geofenceModelSchema = schema.get("GeofenceRealm");
            if(geofenceModelSchema.hasField("setDefault")) {
                geofenceModelSchema.removeField("setDefault");
            }
            // setDefault is stored as a String, not a boolean.
            geofenceModelSchema.addField("setDefault", String.class);

            oldVersion++;
        }

        if (oldVersion == 16) {
            // DeviceNumbersRealm must already exist here. The variable name extraInfoModelSchema
            // is reused even though it now points to a different class.
            RealmObjectSchema extraInfoModelSchema = schema.get("DeviceNumbersRealm");
            if(extraInfoModelSchema.hasField("speedLimit")) {
                extraInfoModelSchema.removeField("speedLimit");
            }
            extraInfoModelSchema.addField("speedLimit", String.class);
            oldVersion++;
        }

        if (oldVersion == 17) {
            // Adds next_service_date as a String through the usual clear-then-add steps.
            RealmObjectSchema extraInfoModelSchema = schema.get("BoltVehicleExtraInfoRealmModel");
            if(extraInfoModelSchema.hasField("next_service_date")) {
                extraInfoModelSchema.removeField("next_service_date");
            }
            extraInfoModelSchema.addField("next_service_date", String.class);
            oldVersion++;
        }

        if (oldVersion == 18) {

            if (schema.contains("MarkerImageDataRealmModel"))
                schema.remove("MarkerImageDataRealmModel");
            // The image data class comes first, since MarkerImageRealmModel's imageList field
            // links to it through schema.get.
            schema.create("MarkerImageDataRealmModel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("markerId", String.class)
                    .addField("imageName", String.class)
                    .addField("filePath", String.class)
                    .addField("uploadPath", String.class);

            if (schema.contains("MarkerImageRealmModel"))
                schema.remove("MarkerImageRealmModel");
            // markerId is the primary key. Coordinates are doubles here, unlike the String lat and
            // lng used by PoiMarkersRealmModel in the next step.
            schema.create("MarkerImageRealmModel")
                    .addField("markerId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("userLat", double.class)
                    .addField("userLng", double.class)
                    .addField("deviceLat", double.class)
                    .addField("deviceLng", double.class)
                    .addRealmListField("imageList", schema.get("MarkerImageDataRealmModel"))
                    .addField("timestamp", long.class)
                    .addField("uploadStatus", String.class)
                    .addField("deviceId", String.class)
                    .addField("title", String.class)
                    .addField("description", String.class);

            oldVersion++;
        }

        if (oldVersion == 19) {
            if (schema.contains("PoiMarkersRealmModel"))
                schema.remove("PoiMarkersRealmModel");
            schema.create("PoiMarkersRealmModel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("userid", String.class)
                    .addField("lat", String.class)
                    .addField("lng", String.class)
                    .addField("type", String.class)
                    .addField("title", String.class)
                    .addField("description", String.class)
                    .addField("address", String.class);

            oldVersion++;
        }

        if (oldVersion == 20) {
            // PoiMarkersRealmModel was created one step earlier, so a database coming from version
            // 19 has it here.
            RealmObjectSchema poiModelSchema = schema.get("PoiMarkersRealmModel");
            if (poiModelSchema.hasField("image")) {
                poiModelSchema.removeField("image");
            }
            poiModelSchema.addField("image", String.class);

            oldVersion++;
        }

        if (oldVersion == 21) {
            RealmObjectSchema deviceModelSchema = schema.get("DevicesRealm");
            if (deviceModelSchema.hasField("isExpired")) {
                deviceModelSchema.removeField("isExpired");
            }
            // isExpired is a primitive boolean, so existing devices read false until they are
            // written.
            deviceModelSchema.addField("isExpired", boolean.class);

            oldVersion++;
        }

        if (oldVersion == 22) {
            //Convert the alert fields from int to String through temporary fields
            RealmObjectSchema extraInfoModelSchema = schema.get("DeviceNumbersRealm");
            // The three temporary String columns are added together so that a single transform
            // pass over the rows can fill all of them.
            extraInfoModelSchema.addField("overspeedAlert_tmp", String.class);
            extraInfoModelSchema.addField("vibrationAlert_tmp", String.class);
            extraInfoModelSchema.addField("overspeedValue_tmp", String.class);

            extraInfoModelSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    // String.valueOf turns each int into its decimal text. For example,
                    // overspeedAlert 1 becomes "1" and overspeedValue 60 becomes "60".
                    obj.setString("overspeedAlert_tmp", String.valueOf(obj.getInt("overspeedAlert")));
                    obj.setString("vibrationAlert_tmp", String.valueOf(obj.getInt("vibrationAlert")));
                    obj.setString("overspeedValue_tmp", String.valueOf(obj.getInt("overspeedValue")));
                }
            });
            // Each original column is dropped before its temporary column takes over the name.
            // Renaming first would collide with the field that still exists.
            extraInfoModelSchema.removeField("overspeedAlert");
            extraInfoModelSchema.renameField("overspeedAlert_tmp", "overspeedAlert");
            extraInfoModelSchema.removeField("vibrationAlert");
            extraInfoModelSchema.renameField("vibrationAlert_tmp", "vibrationAlert");
            extraInfoModelSchema.removeField("overspeedValue");
            extraInfoModelSchema.renameField("overspeedValue_tmp", "overspeedValue");

            oldVersion++;
        }

        if (oldVersion == 23) {
            if (schema.contains("RealmKeylessIgnitionStateModel"))
                schema.remove("RealmKeylessIgnitionStateModel");
            // The primary key deviceId is an int here, while ParkingModeRealm below keys on a
            // long.
            schema.create("RealmKeylessIgnitionStateModel")
                    .addField("deviceId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("isIgnition", boolean.class);

            oldVersion++;
        }

        if (oldVersion == 24) {
            if (schema.contains("ParkingModeRealm"))
                schema.remove("ParkingModeRealm");
            // The schedule start and end times and the days are String fields next to two boolean
            // flags; id and userId are longs.
            schema.create("ParkingModeRealm")
                    .addField("deviceId", long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("createdOn", String.class)
                    .addField("id", long.class)
                    .addField("parkingMode", boolean.class)
                    .addField("parkingSchedule", boolean.class)
                    .addField("parkingScheduleDays", String.class)
                    .addField("parkingScheduleEndUtc", String.class)
                    .addField("parkingScheduleStartUtc", String.class)
                    .addField("updatedOn", String.class)
                    .addField("userId", long.class);

            oldVersion++;
        }

        if (oldVersion == 25) {

            if (schema.contains("DeviceStateCount"))
                schema.remove("DeviceStateCount");
            // Holds per-user device counts keyed by userId as a String, with each count a long.
            schema.create("DeviceStateCount")
                    .addField("userId", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("onCount", long.class)
                    .addField("offCount", long.class)
                    .addField("idleCount", long.class)
                    .addField("offlineCount", long.class)
                    .addField("totalCount", long.class);

            // deviceState is added as an int and lastIgnitionOffTime as a String, both cleared
            // first if present.
            RealmObjectSchema deviceModelSchema = schema.get("DevicesRealm");
            if (deviceModelSchema.hasField("deviceState")) {
                deviceModelSchema.removeField("deviceState");
            }
            if (deviceModelSchema.hasField("lastIgnitionOffTime")) {
                deviceModelSchema.removeField("lastIgnitionOffTime");
            }
            deviceModelSchema.addField("deviceState", int.class);
            deviceModelSchema.addField("lastIgnitionOffTime", String.class);

            RealmObjectSchema extraInfoModelSchema = schema.get("BoltVehicleExtraInfoRealmModel");
            // id is added as a plain String field. The class keeps deviceId from step 3 as its
            // primary key.
            if(extraInfoModelSchema.hasField("id")) {
                extraInfoModelSchema.removeField("id");
            }
            extraInfoModelSchema.addField("id",String.class);
        }
    }
}
