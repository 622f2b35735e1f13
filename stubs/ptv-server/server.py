# Stand-in for the PTV timetable API (v2 paths the app calls), used by runs and tests; not the real service.
"""Serves computed timetables from data.json beside this file (Python 3 standard library only).

    python3 stubs/ptv-server/server.py [--port N] [--host 127.0.0.1]

Prints one line "PORT <n>" once bound (--port 0 picks a free port), then serves until killed.
Environment: PTV_DEV_KEY overrides the signing key (default YOUR_PTV_DEVELOPER_KEY, devid 0);
PTV_NOW (ISO time, e.g. 2016-05-01T23:30:00Z) replaces "now"; PTV_STUB_LOG=1 logs each request.

Model: each line's runs leave its first stop every `headway` minutes, starting at 03:00 + `first`
local time, for 24 h; that is one service day (03:00 to 03:00, Australia/Melbourne local time).
run_id = line_id * 2000 + direction_id * 300 + n, where n is the run's number within the day.
"""
import argparse
import hashlib
import hmac
import json
import math
import os
import re
import sys
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, unquote_to_bytes

try:
    from zoneinfo import ZoneInfo
    TZ = ZoneInfo("Australia/Melbourne")
except Exception:  # no zoneinfo module or no tzdata: fixed AEST
    TZ = timezone(timedelta(hours=10))
UTC = timezone.utc
DAY_START = 3 * 60  # local minute at which a service day begins
NEARBY_RADIUS_M = 1500
DEV_KEYS = {"0": os.environ.get("PTV_DEV_KEY", "YOUR_PTV_DEVELOPER_KEY")}
DISRUPTION_MODES = ["general", "metro-train", "metro-tram", "metro-bus",
                    "regional-train", "regional-coach", "regional-bus"]

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
STOPS = {(s["stop_id"], s["route_type"]): s for s in DATA["stops"]}
LINES = {l["line_id"]: l for l in DATA["lines"]}
STOP_KEYS = ("stop_id", "route_type", "location_name", "suburb", "lat", "lon")
LINE_KEYS = ("line_id", "route_type", "line_name", "line_number")


# ---------- time ----------
def now_utc():
    fixed = os.environ.get("PTV_NOW")
    return parse_time(fixed) if fixed else datetime.now(UTC).replace(microsecond=0)


def parse_time(text):
    """ISO time ('Z', offset or none = UTC) -> aware UTC datetime; ValueError when malformed."""
    t = datetime.fromisoformat(text.strip().replace("Z", "+00:00"))
    return (t if t.tzinfo else t.replace(tzinfo=UTC)).astimezone(UTC)


def fmt(t):
    return t.astimezone(UTC).strftime("%Y-%m-%dT%H:%M:%SZ")


def service_day(t):
    return (t.astimezone(TZ) - timedelta(minutes=DAY_START)).date()


def local_time(day, minutes):
    """UTC instant of local wall time `minutes` after midnight starting `day`."""
    midnight = datetime(day.year, day.month, day.day, tzinfo=TZ)
    return (midnight + timedelta(minutes=minutes)).astimezone(UTC)


# ---------- model ----------
def stop_obj(stop):
    return {k: stop[k] for k in STOP_KEYS}


def line_obj(line):
    return {k: line[k] for k in LINE_KEYS}


def route(line, d):
    """[(stop_id, minutes from the run's start)] in travel order for direction d."""
    stops, mins = line["stops"], line["mins"]
    if d is line["dirs"][1]:
        stops, mins = stops[::-1], mins[::-1]
    out, acc = [], 0
    for i, sid in enumerate(stops):
        out.append((sid, acc))
        acc += mins[i] if i < len(mins) else 0
    return out


def trip_count(line):
    return math.ceil((24 * 60 - line["first"]) / line["headway"])


def run_id(line, d, n):
    return line["line_id"] * 2000 + d["direction_id"] * 300 + n


def decode_run(rid):
    line = LINES.get(rid // 2000)
    if not line:
        return None
    dir_id, n = divmod(rid % 2000, 300)
    d = next((x for x in line["dirs"] if x["direction_id"] == dir_id), None)
    return (line, d, n) if d and n < trip_count(line) else None


def dep_time(line, n, day, offset):
    return local_time(day, DAY_START + line["first"] + n * line["headway"] + offset)


def disruption_obj(dis, today):
    def day(offset):
        return None if offset is None else fmt(local_time(today + timedelta(days=offset), 0))
    obj = {"disruption_id": dis["disruption_id"], "title": dis["title"],
           "url": "http://example.invalid/disruptions/%d" % dis["disruption_id"],
           "description": dis["description"], "publishedOn": day(dis["published"]),
           "status": dis["status"], "fromDate": day(dis["from"]), "toDate": day(dis.get("to"))}
    if "lines" in dis:
        obj["lines"] = [line_obj(LINES[i]) for i in dis["lines"]]
    return obj


def line_disruptions(line):
    today = now_utc().astimezone(TZ).date()
    return [disruption_obj(d, today) for d in DATA["disruptions"] if line["line_id"] in d.get("lines", [])]


def value(line, d, sid, n, t, disruptions):
    dest_id = route(line, d)[-1][0]
    v = {"platform": {"realtime_id": 0, "stop": stop_obj(STOPS[(sid, line["route_type"])]),
                      "direction": {"linedir_id": d["linedir_id"], "direction_id": d["direction_id"],
                                    "direction_name": d["direction_name"], "line": line_obj(line)}},
         "run": {"run_id": run_id(line, d, n), "route_type": line["route_type"], "num_skipped": 0,
                 "destination_id": dest_id, "destination_name": d["direction_name"]},
         "time_timetable_utc": fmt(t), "time_realtime_utc": None}
    if disruptions:
        v["disruptions"] = disruptions
    return v


def departures(line, d, sid, at, limit):
    """Departures of line+direction at stop: the first `limit` at/after `at`, or for limit 0 the
    whole service day of `at` (earlier ones included). Returns [(time, value)]."""
    offset = dict(route(line, d)).get(sid)
    if offset is None:
        return []
    day = service_day(at)
    days = [day] if limit == 0 else [day - timedelta(days=1), day, day + timedelta(days=1)]
    found = sorted((dep_time(line, n, dd, offset), n) for dd in days for n in range(trip_count(line)))
    if limit:
        found = [x for x in found if x[0] >= at][:limit]
    discs = line_disruptions(line)
    return [(t, value(line, d, sid, n, t, discs)) for t, n in found]


# ---------- endpoints (each returns (status, body)) ----------
def broad(mode, stop_id, limit, query):
    at, out = now_utc(), []
    for line in LINES.values():
        if line["route_type"] == mode and stop_id in line["stops"]:
            for d in line["dirs"]:
                out += departures(line, d, stop_id, at, limit)
    return 200, {"values": [v for _, v in sorted(out, key=lambda x: x[0])]}


def spec(mode, line_id, stop_id, dir_id, limit, query):
    line = LINES.get(line_id)
    d = line and line["route_type"] == mode and next(
        (x for x in line["dirs"] if x["direction_id"] == dir_id), None)
    at = parse_time(query["for_utc"]) if query.get("for_utc") else now_utc()
    return 200, {"values": [v for _, v in departures(line, d, stop_id, at, limit)] if d else []}


def stopping(mode, rid, stop_id, query):
    decoded = decode_run(rid)
    if not decoded or decoded[0]["route_type"] != mode:
        return 404, {"message": "unknown run"}
    line, d, n = decoded
    stops = route(line, d)
    offset = dict(stops).get(stop_id)
    if offset is None:
        return 404, {"message": "stop not on run"}
    at = parse_time(query["for_utc"]) if query.get("for_utc") else now_utc()
    base = service_day(at)  # the day whose run is at this stop nearest to `at`
    day = min((base + timedelta(days=k) for k in (-1, 0, 1)),
              key=lambda dd: abs((dep_time(line, n, dd, offset) - at).total_seconds()))
    discs = line_disruptions(line)
    return 200, {"values": [value(line, d, sid, n, dep_time(line, n, day, off), discs) for sid, off in stops]}


def nearby(lat_text, lon_text, query):
    lat, lon = (float(unquote(x)) for x in (lat_text, lon_text))
    def dist(s):  # equirectangular approximation, metres
        x = math.radians(s["lon"] - lon) * math.cos(math.radians((s["lat"] + lat) / 2))
        return 6371000 * math.hypot(x, math.radians(s["lat"] - lat))
    found = sorted((dist(s), s["stop_id"], s) for s in STOPS.values())
    return 200, [{"result": stop_obj(s), "distance": round(m, 1)} for m, _, s in found if m <= NEARBY_RADIUS_M]


def disruptions(modes_text, query):
    today = now_utc().astimezone(TZ).date()
    out = {m: [] for m in DISRUPTION_MODES}
    for dis in DATA["disruptions"]:
        out[dis["mode"]].append(disruption_obj(dis, today))
    return 200, out


def search(term_text, query):
    raw = term_text.encode("latin-1", "replace")  # the request line arrives as latin-1 text
    term = unquote_to_bytes(raw).decode("utf-8", "replace").replace("_", " ").strip().lower()
    if not term:
        return 200, []
    lines = [{"type": "line", "result": line_obj(l)} for l in LINES.values()
             if term in l["line_name"].lower() or term in l["line_number"].lower()]
    stops = [{"type": "stop", "result": stop_obj(s)} for s in STOPS.values()
             if term in s["location_name"].lower() or term in s["suburb"].lower()]
    return 200, lines + stops


def stops_for_line(mode, line_id, query):
    line = LINES.get(line_id)
    if not line or line["route_type"] != mode:
        return 200, []
    return 200, [stop_obj(STOPS[(sid, mode)]) for sid in line["stops"]]


ROUTES = [
    (r"/v2/mode/(\d+)/stop/(\d+)/departures/by-destination/limit/(\d+)", broad),
    (r"/v2/mode/(\d+)/line/(\d+)/stop/(\d+)/directionid/(\d+)/departures/all/limit/(\d+)", spec),
    (r"/v2/mode/(\d+)/run/(\d+)/stop/(\d+)/stopping-pattern", stopping),
    (r"/v2/nearme/latitude/([^/]+)/longitude/([^/]+)", nearby),
    (r"/v2/disruptions/modes/([^/]*)", disruptions),
    (r"/v2/search/(.*)", search),
    (r"/v2/mode/(\d+)/line/(\d+)/stops-for-line", stops_for_line),
]
NUMERIC = (broad, spec, stopping, stops_for_line)  # their path groups are all ids / limits


# ---------- HTTP ----------
def check_signature(target):
    """target = raw request target (str holding the raw bytes as latin-1). Returns the signed part or None."""
    m = re.fullmatch(r"(.*)&signature=([0-9A-Fa-f]{40})", target, re.S)
    if not m:
        return None
    signed, given = m.group(1), m.group(2).upper()
    fields = dict(p.split("=", 1) for p in signed.partition("?")[2].split("&") if "=" in p)
    key = DEV_KEYS.get(fields.get("devid", ""))
    if key is None:
        return None
    raw = signed.encode("latin-1")
    for message in (raw, unquote_to_bytes(raw)):  # as sent; leniently also percent-decoded
        mac = hmac.new(key.encode("utf-8"), message, hashlib.sha1).hexdigest().upper()
        if hmac.compare_digest(mac, given):
            return signed
    return None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "ptv-stub/1"

    def reply(self, status, body):
        data = json.dumps(body, separators=(",", ":"), ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Cache-Control", "no-cache")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        target = re.sub(r"^https?://[^/]*", "", self.path)  # tolerate an absolute (proxy-style) target
        signed = check_signature(target)
        if signed is None:
            return self.reply(403, {"message": "missing or invalid signature"})
        path, _, qs = signed.partition("?")
        query = {k: unquote(v) for k, _, v in (p.partition("=") for p in qs.split("&") if p)}
        for pattern, handler in ROUTES:
            m = re.fullmatch(pattern, path)
            if m:
                args = [int(g) if handler in NUMERIC else g for g in m.groups()]
                try:
                    return self.reply(*handler(*args, query))
                except ValueError as e:  # bad number or for_utc
                    return self.reply(400, {"message": "bad request: %s" % e})
                except Exception as e:  # a bug here: answer rather than drop the connection
                    return self.reply(500, {"message": "%s: %s" % (type(e).__name__, e)})
        self.reply(404, {"message": "unknown path"})

    def log_message(self, format, *args):
        if os.environ.get("PTV_STUB_LOG"):
            sys.stderr.write("%s - %s\n" % (self.address_string(), format % args))


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def handle_error(self, request, client_address):  # e.g. a client hanging up: quiet by default
        if os.environ.get("PTV_STUB_LOG"):
            super().handle_error(request, client_address)


def main():
    ap = argparse.ArgumentParser(description="Stand-in PTV timetable server")
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--host", default="127.0.0.1")
    args = ap.parse_args()
    server = Server((args.host, args.port), Handler)
    print("PORT %d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
