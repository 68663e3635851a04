/*
 * Builds a store at schema version 0 by hand through the dynamic API, writes two sample rows, and
 * then opens it as the app does so that the configured migration runs. Two asserts check that
 * stored values keep their meaning across the changes of field type. A count query on every model
 * class then makes Realm compare each class with the migrated schema. The fields helper adds
 * several fields of one type per call, so the old schema stays short to write.
 */
package in.talvivio.bolt;

import static org.junit.Assert.assertEquals;

import in.talvivio.bolt.realmModels.BoltFollowerRealm;
import in.talvivio.bolt.realmModels.BoltLoadUnloadRealmModel;
import in.talvivio.bolt.realmModels.BoltPromotionInfoRealmModel;
import in.talvivio.bolt.realmModels.BoltVehicleExtraInfoRealmModel;
import in.talvivio.bolt.realmModels.DeviceNumbersRealm;
import in.talvivio.bolt.realmModels.DeviceStateCount;
import in.talvivio.bolt.realmModels.DevicesRealm;
import in.talvivio.bolt.realmModels.DistanceReportRealmModel;
import in.talvivio.bolt.realmModels.FuelRealm;
import in.talvivio.bolt.realmModels.GeofenceRealm;
import in.talvivio.bolt.realmModels.MarkerImageDataRealmModel;
import in.talvivio.bolt.realmModels.MarkerImageRealmModel;
import in.talvivio.bolt.realmModels.MessagesRealm;
import in.talvivio.bolt.realmModels.ParkingModeRealm;
import in.talvivio.bolt.realmModels.ParkingModeSchedulerDaysRealm;
import in.talvivio.bolt.realmModels.ParkingModeSchedulerRealm;
import in.talvivio.bolt.realmModels.PoiMarkersRealmModel;
import in.talvivio.bolt.realmModels.PositionRealm;
import in.talvivio.bolt.realmModels.RealmKeylessIgnitionStateModel;
import in.talvivio.bolt.realmModels.SubuserRealm;
import in.talvivio.bolt.realmModels.UserPaymentRealmModel;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A store written at schema version 0 opened with the configuration BoltApplication sets.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    /**
     * The try-with-resources closes the dynamic instance before the typed one opens, so the
     * migration runs against a committed store.
     */
    @Test
    public void migrationFromVersionZeroLeavesTheSchemaOfTheModels() {
        // The classes no migration step creates, as they were before the steps added to them.
        try (DynamicRealm old = DynamicRealm.getInstance(new RealmConfiguration.Builder().build())) {
            // DynamicRealm allows schema changes only inside a write transaction.
            old.beginTransaction();
            RealmSchema schema = old.getSchema();
            // The int alert fields here are the old types; the test later expects overspeedAlert
            // to come back as the String "80".
            RealmObjectSchema numbers = schema.create("DeviceNumbersRealm").addField("deviceId", int.class, FieldAttribute.PRIMARY_KEY);
            fields(fields(numbers, String.class, "centerNumber", "alertNumber"), int.class, "overspeedAlert", "vibrationAlert", "overspeedValue");
            // DeviceNumbersRealm has to exist before this, because addRealmObjectField links
            // DevicesRealm to that schema object.
            fields(schema.create("DevicesRealm").addField("id", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("positionId", int.class).addField("groupId", long.class).addRealmObjectField("deviceNumbersRealm", numbers),
                    String.class, "attributes", "name", "uniqueId", "status", "lastUpdate", "geofenceIds", "phone", "model", "contact", "category");
            fields(schema.create("GeofenceRealm").addField("id", int.class, FieldAttribute.PRIMARY_KEY).addField("calenderId", int.class),
                    String.class, "name", "description", "area", "type");
            // Unlike the other classes, PositionRealm is keyed by deviceId, not id.
            RealmObjectSchema positions = schema.create("PositionRealm").addField("id", int.class)
                    .addField("deviceId", int.class, FieldAttribute.PRIMARY_KEY).addField("outdated", boolean.class).addField("isValid", boolean.class);
            fields(fields(positions, double.class, "latitude", "longitude", "altitude", "speed", "course", "accuracy"),
                    String.class, "attributes", "type", "protocol", "serverTime", "deviceTime", "fixTime", "address");
            schema.create("BoltFollowerRealm").addField("followerId", int.class, FieldAttribute.PRIMARY_KEY).addField("name", String.class);
            // Created with no fields, so the migration steps must supply every field the model
            // declares.
            schema.create("SubuserRealm");
            // createObject takes the primary key value 7; setLong works on an int field because
            // Realm stores all integer widths the same way.
            old.createObject("DevicesRealm", 7).setLong("positionId", 42);
            old.createObject("DeviceNumbersRealm", 7).setLong("overspeedAlert", 80);
            old.commitTransaction();
        }

        try (Realm realm = Realm.getDefaultInstance()) {
            // Stored values survive the changes of type.
            assertEquals(42, realm.where(DevicesRealm.class).equalTo("id", 7).findFirst().getPositionId());
            // The stored integer 80 must read back as the string "80", so the migration converts
            // the value and does not drop it.
            assertEquals("80", realm.where(DeviceNumbersRealm.class).equalTo("deviceId", 7).findFirst().getOverspeedAlert());
            // A single list of 21 model classes, so a class left out here is never checked against
            // the migrated schema.
            for (Class<? extends RealmObject> model : Arrays.asList(BoltFollowerRealm.class, BoltLoadUnloadRealmModel.class,
                    BoltPromotionInfoRealmModel.class, DeviceNumbersRealm.class, DeviceStateCount.class, DevicesRealm.class,
                    GeofenceRealm.class, MarkerImageDataRealmModel.class, MarkerImageRealmModel.class, MessagesRealm.class,
                    ParkingModeRealm.class, ParkingModeSchedulerDaysRealm.class, ParkingModeSchedulerRealm.class,
                    PoiMarkersRealmModel.class, PositionRealm.class, RealmKeylessIgnitionStateModel.class,
                    SubuserRealm.class, UserPaymentRealmModel.class, BoltVehicleExtraInfoRealmModel.class,
                    DistanceReportRealmModel.class, FuelRealm.class)) {
                // Fails with the differences when a model does not match the migrated schema.
                realm.where(model).count();
            }
        }
    }

    /**
     * Adds each name with the same type and returns the schema so calls can nest; with no names it
     * returns the schema unchanged, and a name already present makes Realm throw.
     */
    private static RealmObjectSchema fields(RealmObjectSchema schema, Class<?> type, String... names) {
        for (String name : names) {
            schema.addField(name, type);
        }
        return schema;
    }
}
