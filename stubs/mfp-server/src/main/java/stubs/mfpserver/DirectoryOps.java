// Stand-in for the app's MobileFirst backend server (which can't be had here): Part G, medical
// directory (facilities, professionals, filters) and DHA locations.
package stubs.mfpserver;

import static stubs.mfpserver.Endpoints.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Medical directory and locations family. */
final class DirectoryOps {
    private final Store st;

    DirectoryOps(MfpServer s) {
        st = s.store;
        s.guest(dhaFacilitiesPath, r -> Util.ok("Result", Json.obj("Facilities", st.arr("dhaFacilities"))));
        s.guest(facilitiesPath, this::facilities);
        s.guest(professionalsPath, this::professionals);
        s.guest(facilitiesMasterDataPath, r -> Util.ok("data", Json.arr(
                category("area", "Area", "المنطقة", values("facilities", "area")),
                category("type", "Facility type", "نوع المنشأة", values("facilities", "type")),
                category("speciality", "Speciality", "التخصص", values("facilities", "specialities")),
                category("category", "Category", "الفئة", values("facilities", "category")))));
        s.guest(professionalsMasterDataPath, r -> Util.ok("data", Json.arr(
                category("speciality", "Speciality", "التخصص", values("professionals", "speciality")),
                category("nationality", "Nationality", "الجنسية", values("professionals", "passport_nationality_desc_en")),
                category("gender", "Gender", "الجنس", values("professionals", "gender_desc_en")),
                category("language", "Spoken language", "اللغة", values("professionals", "languages")),
                category("category", "Category", "الفئة", values("professionals", "category")))));
        s.guest(facilitiesLevel2Path, r -> {
            JsonObject f = byId("facilities", "id", r.p("FacilityID"));
            return f == null ? Util.status(2020, "Unknown facility") : Util.ok("Result", Json.obj("Facilities", Json.arr(facilityDetails(f))));
        });
        s.guest(facilityThumbnailPath, r -> {
            JsonObject f = byId("facilities", "id", r.p("FacilityID"));
            return f == null ? Util.status(2020, "Unknown facility") : Util.ok("Result", thumbnail(Json.str(f, "name")));
        });
        s.guest(professionalsLevel3Path, r -> {
            JsonObject p = byId("professionals", "unique_id", r.p("ProfessionalID"));
            return p == null ? Util.status(2020, "Unknown professional") : Util.ok("Result", Json.obj("Professionals", Json.arr(professionalDetails(p))));
        });
        s.guest(professionalThumbnailPath, r -> {
            JsonObject p = byId("professionals", "unique_id", r.p("ProfessionalID"));
            if (p == null) {
                for (JsonElement e : st.arr("doctors")) {
                    if (Json.str(e.getAsJsonObject(), "UniqueId").equals(r.p("ProfessionalID"))) {
                        return Util.ok("Result", thumbnail(Json.str(e.getAsJsonObject(), "Name")));
                    }
                }
                return Util.status(2020, "Unknown professional");
            }
            return Util.ok("Result", thumbnail(Json.str(p, "first_name_en") + " " + Json.str(p, "last_name_en")));
        });
    }

    /** A generated SVG picture with the initials, base64 encoded. */
    static String thumbnail(String name) {
        StringBuilder initials = new StringBuilder();
        for (String w : name.replace("Dr. ", "").split("\\s+")) {
            if (!w.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(w.charAt(0)));
            }
        }
        String svg = "<svg xmlns='http://www.w3.org/2000/svg' width='64' height='64'><rect width='64' height='64' fill='#0a7c86'/>"
                + "<text x='32' y='40' font-size='24' text-anchor='middle' fill='#fff'>" + initials + "</text></svg>";
        return Base64.getEncoder().encodeToString(svg.getBytes(StandardCharsets.UTF_8));
    }

    JsonObject byId(String list, String field, String id) {
        for (JsonElement e : st.arr(list)) {
            if (Json.str(e.getAsJsonObject(), field).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<String> values(String list, String field) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement e : st.arr(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v == null) {
                continue;
            }
            if (v.isJsonArray()) {
                v.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
            } else if (!v.getAsString().isEmpty()) {
                out.add(v.getAsString());
            }
        }
        return new ArrayList<>(out);
    }

    /** FilterCategory {id, nameEn, nameAr, filterItems:[FilterItem {id, name, nameEn, nameAr}]}; item ids are the values. */
    private static JsonObject category(String id, String en, String ar, List<String> items) {
        JsonArray a = new JsonArray();
        for (String v : items) {
            a.add(Json.obj("id", v, "name", v, "nameEn", v, "nameAr", v));
        }
        return Json.obj("id", id, "nameEn", en, "nameAr", ar, "filterItems", a);
    }

    private static boolean matches(String filter, JsonElement value) {
        if (filter.isEmpty() || filter.equals("0") || filter.equalsIgnoreCase("null")) {
            return true;
        }
        if (value == null) {
            return false;
        }
        if (filter.contains(",")) {
            // The directory screen sends its choices of one filter as ",A,B": any of them matches.
            for (String one : filter.split(",")) {
                if (!one.isEmpty() && matches(one, value)) {
                    return true;
                }
            }
            return false;
        }
        if (value.isJsonArray()) {
            for (JsonElement x : value.getAsJsonArray()) {
                if (filter.equalsIgnoreCase(x.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        return filter.equalsIgnoreCase(value.getAsString());
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonObject page(List<JsonObject> all, String key, String pageNumber, String pageSize) {
        int size = Math.max(1, num(pageSize, 20));
        int pageNo = Math.max(1, num(pageNumber, 1));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        int to = Math.min(all.size(), from + size);
        return Json.obj("total", all.size(), "hasMore", to < all.size() ? 1 : 0, key, all.subList(from, to));
    }

    private JsonObject facilities(Req r) {
        String text = r.arg(0).toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.arr("facilities")) {
            JsonObject f = e.getAsJsonObject();
            if ((text.isEmpty() || Json.str(f, "name").toLowerCase().contains(text)) && matches(r.arg(2), f.get("area"))
                    && matches(r.arg(3), f.get("type")) && matches(r.arg(4), f.get("specialities"))
                    && (r.arg(5).isEmpty() || r.arg(5).equals("0") || r.list(r.arg(5)).stream().anyMatch(c -> matches(c, f.get("category"))))) {
                out.add(Json.obj("facilityId", Json.str(f, "id"), "facilityName", Json.str(f, "name"), "addOnCount", 0,
                        "latitude", Json.str(f, "latitude"), "longitude", Json.str(f, "longitude"), "photo", "",
                        "facilityLocation", Json.str(f, "area"), "facilityCategory", Json.str(f, "category")));
            }
        }
        if ("desc".equalsIgnoreCase(r.arg(10))) {
            out.sort((a, b) -> Json.str(b, "facilityName").compareTo(Json.str(a, "facilityName")));
        } else {
            out.sort((a, b) -> Json.str(a, "facilityName").compareTo(Json.str(b, "facilityName")));
        }
        return Util.ok("Results", page(out, "facilities", r.arg(8), r.arg(9)));
    }

    private JsonObject professionals(Req r) {
        String text = r.arg(0).toLowerCase();
        JsonArray a = r.params();
        // The list ends with the language, the page number and the page size.
        String pageNumber = a.size() > 2 ? Json.strings(a).get(a.size() - 2) : "1";
        String pageSize = a.size() > 1 ? Json.strings(a).get(a.size() - 1) : "20";
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.arr("professionals")) {
            JsonObject p = e.getAsJsonObject();
            String name = Json.str(p, "first_name_en") + " " + Json.str(p, "last_name_en");
            if ((text.isEmpty() || name.toLowerCase().contains(text)) && matches(r.arg(1), p.get("passport_nationality_desc_en"))
                    && matches(r.arg(5), p.get("speciality")) && matches(r.arg(6), p.get("gender_desc_en"))
                    && matches(r.arg(7), p.get("languages"))) {
                out.add(Json.obj("dhaUniqueId", Json.str(p, "unique_id"), "name", name, "photo", "",
                        "categoryOrSpeciality", Json.str(p, "speciality"), "facilityName", Json.str(p, "facility")));
            }
        }
        return Util.ok("Results", page(out, "professionals", pageNumber, pageSize));
    }

    private JsonObject facilityDetails(JsonObject f) {
        JsonObject hours = new JsonObject();
        for (String day : new String[] {"Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday"}) {
            boolean closed = day.equals("Friday") && !"Hospital".equals(Json.str(f, "type"));
            hours.add(day, Json.obj("is24Hours", "Hospital".equals(Json.str(f, "type")), "isClosed", closed,
                    "timeIntervals", closed ? new JsonArray() : Json.arr(Json.obj("StartDropDown", "08:00", "EndDropDown", "20:00"))));
        }
        JsonObject facility = Json.obj("facility_name_en", Json.str(f, "name"), "facility_name_ar", Json.str(f, "nameAr"),
                "facility_license_number", Json.str(f, "license"), "facility_category_desc_en", Json.str(f, "category"),
                "facility_category_desc_ar", Json.str(f, "category"), "address_area_desc_en", Json.str(f, "area"),
                "address_area_desc_ar", Json.str(f, "area"), "address_city_desc_en", "Dubai", "address_emirate_desc_en", "Dubai",
                "address_coordinate_x", Json.str(f, "latitude"), "address_coordinate_y", Json.str(f, "longitude"),
                "contact_telephone", Json.str(f, "telephone"), "contact_email", Json.str(f, "email"), "contact_website", Json.str(f, "website"),
                "is_operation_allowed", "1", "is_premium_active", "1", "premium_about", Json.str(f, "name") + " (" + Json.str(f, "type") + ")",
                "premium_operating_hours_json", hours);
        JsonArray specs = new JsonArray();
        if (f.has("specialities")) {
            for (JsonElement e : f.getAsJsonArray("specialities")) {
                specs.add(Json.obj("speciality_en", e.getAsString(), "speciality_ar", e.getAsString(), "speciality_code", e.getAsString()));
            }
        }
        return Json.obj("Facility", facility, "FacilitySpeciality", specs);
    }

    private JsonObject professionalDetails(JsonObject p) {
        // LanguageJson {language, fluency}; the seed gives each language's fluency by its name.
        JsonArray langs = new JsonArray();
        JsonObject fluency = p.has("fluency") ? p.getAsJsonObject("fluency") : new JsonObject();
        if (p.has("languages")) {
            p.getAsJsonArray("languages").forEach(l -> langs.add(Json.obj("language", l.getAsString(), "fluency", Json.str(fluency, l.getAsString()))));
        }
        JsonObject prof = Json.obj("unique_id", Json.str(p, "unique_id"), "first_name_en", Json.str(p, "first_name_en"),
                "last_name_en", Json.str(p, "last_name_en"), "first_name_ar", Json.str(p, "first_name_ar"), "last_name_ar", Json.str(p, "last_name_ar"),
                "gender_desc_en", Json.str(p, "gender_desc_en"), "passport_nationality_desc_en", Json.str(p, "passport_nationality_desc_en"),
                "is_practice_allowed", "1", "is_premium_active", "1", "languages_json_en", langs, "languages_json_ar", langs);
        JsonObject experience = Json.obj("unique_id", Json.str(p, "unique_id"), "work_name_en", Json.str(p, "facility"),
                "professional_license_number", Json.str(p, "license_number"), "license_type_desc_en", Json.str(p, "license_type"),
                "license_status_desc_en", Json.str(p, "license_status"), "license_expiry_date", Json.str(p, "license_expiry"),
                "work_location_city_desc_en", "Dubai", "work_position", Json.str(p, "speciality"),
                // The details screen reads the work dates as yyyy-MM-dd hh:mm:ss.s.
                "work_start_date", LocalDate.parse(Json.str(p, "license_expiry")).minusYears(1) + " 00:00:00.0",
                "work_end_date", Json.str(p, "license_expiry") + " 00:00:00.0",
                "license_status_code", "Active".equals(Json.str(p, "license_status")) ? "ACT_LICP" : "INACT_LICP");
        // The registration's status code as the adapters read it (LIC_PROF active, CAN_PROF not), its dates as dd/MM/yyyy.
        LocalDate expiry = LocalDate.parse(Json.str(p, "license_expiry"));
        JsonObject position = Json.obj("unique_id", Json.str(p, "unique_id"), "category_desc_en", Json.str(p, "category"),
                "title_desc_en", Json.str(p, "title"), "title_desc_ar", Json.str(p, "title"),
                "speciality_en", Json.str(p, "speciality"), "is_primary", "1", "professional_license_number", Json.str(p, "license_number"),
                "work_name_en", Json.str(p, "facility"), "registration_status_desc_en", Json.str(p, "license_status"),
                "registration_status_code", "Active".equals(Json.str(p, "license_status")) ? "LIC_PROF" : "CAN_PROF",
                "registration_start_date", Util.dmy(expiry.minusYears(1)), "registration_expiry_date", Util.dmy(expiry));
        return Json.obj("Professional", prof, "ProfessionalEducation", p.has("education") ? p.get("education") : new JsonArray(),
                "ProfessionalExperience", Json.arr(experience), "ProfessionalPositions", Json.arr(position));
    }
}
