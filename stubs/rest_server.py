#!/usr/bin/env python3
"""Stand-in for two servers the app calls, run on this machine for the tests (Python 3 standard
library, with Debian's python3-qrcode for the profile QR images):

  * the app's REST backend, https://panel.messenger.example/api/... (network/NetworkMethod.ROOT_NODE,
    network/ApiService): users, passwords, one-time codes, devices and their push tokens, contacts,
    groups, uploaded files (served back by URL), profile and story view counts and the analytics
    counted from them. It keeps its data in <data>/db.json, writes every one-time code it makes to
    <data>/outbox.txt (one line: e-mail TAB username TAB purpose TAB code) instead of mailing it, and
    creates the user's XMPP account on prosody (user _id, password _id) when a user registers.
  * FCM's legacy send endpoint, https://fcm.googleapis.com/fcm/send (RetroClient.getApiforFirebase):
    it keeps each push per device token and answers with the success/failure counts computed from
    the tokens that the backend knows (reported by login, register and updateToken; dropped by
    logout). The backend's own pushes (sendpush/..., and the XMPP stand-in's offline pushes of
    one-to-one messages, xmpp/offline-push) go into the same queues. Tests, doing the FCM
    host's part, read a device's queue at GET /fcm/queue/<token> (add ?drain=1 to take them).

Errors are answered in the app's BaseModel shape {"success": false, "message": ...}.
Started by stubs/servers.sh; see --help for the options.
"""

import argparse
import datetime
import email.parser
import email.policy
import hashlib
import io
import json
import mimetypes
import os
import re
import secrets
import ssl
import subprocess
import sys
import threading
import time
import traceback
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

import png  # Debian's python3-png (pypng)
import qrcode  # Debian's python3-qrcode
import qrcode.image.pure

BASE_URL = "https://panel.messenger.example"
PROFILE_LINK = "https://profiles.example/"
XMPP_DOMAIN = "localhost"
CODE_LIFETIME_S = 30 * 60

# JSON key names of the app's response models (model/register/UserPojo, verification/VerificationPojo,
# contacts/ContactPojo, GroupModel, UpdateStoryVisitPojo, register/AppInfo, analytics/*).
K_USER = "user"                # UserPojo.getUser()
K_VERIFIED_USER = "data"       # VerificationPojo.getData()
K_APP_INFO = "appInfo"         # UserPojo/VerificationPojo.getAppInfo()
K_HAS_FACE = "hasFaceImage"    # UserPojo.hasFace(), VerificationPojo.isHasFaceImage()
K_CONTACTS = "contacts"        # ContactPojo.getContacts()
K_GROUP = "data"                # GroupModel.getGroup()
K_COUNT = "data"               # UpdateStoryVisitPojo.getData()

# Fields of the app's User model that the server sends (model/register/User.java).
USER_STRING_FIELDS = [
    "email", "name", "username", "country_code", "music_url", "user_profile_video_thumb", "fcm_token",
    "dip_link", "profile_email", "qr_code", "website_url", "dropbox_url", "linkedin_url", "facebook_url",
    "instagram_url", "user_profile_image_compressed", "user_profile_status", "user_profile_video_path",
    "user_profile_image_path", "user_profile_video", "user_profile_image", "phone_number", "user_image",
    "immerch_id", "is_immerch_password_updated", "user_role_type", "otp_expiration_time",
    "registration_date", "user_image_path", "immerch_ar_dip_link",
]
EDITABLE_TEXT_FIELDS = [
    "name", "phone_number", "country_code", "profile_email", "user_profile_status", "instagram_url",
    "facebook_url", "linkedin_url", "dropbox_url", "website_url", "music_url",
]
EMAIL_RE = re.compile(r"^[^@\s]+@[^@\s]+\.[^@\s]+$")


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status
        self.message = message


def now_iso():
    return datetime.datetime.now().astimezone().isoformat(timespec="seconds")


class Store:
    """All the server's data, one JSON file, rewritten after each change."""

    def __init__(self, data_dir):
        self.dir = data_dir
        self.path = os.path.join(data_dir, "db.json")
        self.uploads = os.path.join(data_dir, "uploads")
        self.outbox = os.path.join(data_dir, "outbox.txt")
        os.makedirs(self.uploads, exist_ok=True)
        self.lock = threading.RLock()
        if os.path.exists(self.path):
            with open(self.path, encoding="utf-8") as f:
                self.db = json.load(f)
        else:
            self.db = {}
        for key in ("users", "devices", "contacts", "groups", "media", "fcm_queue"):
            self.db.setdefault(key, {})
        self.db.setdefault("views", [])
        self.db.setdefault("app_info", [{
            "title": "Immerch AR",
            "desc": "Augmented reality experiences for your profile.",
            "icon": BASE_URL + "/static/ar_icon.png",
            "deepLink": "https://play.google.com/store/apps/details?id=com.app.immerch.ar",
        }])
        self.save()

    def save(self):
        tmp = self.path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(self.db, f, indent=1, sort_keys=True)
        os.replace(tmp, self.path)

    # ---- users
    def user_by_id(self, uid):
        return self.db["users"].get(uid) if uid else None

    def find_user(self, key):
        """By _id, username or e-mail (case-insensitive)."""
        if not key:
            return None
        key = key.strip()
        if key in self.db["users"]:
            return self.db["users"][key]
        low = key.lower()
        for u in self.db["users"].values():
            if u["username"].lower() == low or u["email"].lower() == low:
                return u
        return None

    def known_tokens(self):
        return {d["fcm_token"] for d in self.db["devices"].values() if d.get("fcm_token")}

    def tokens_of(self, uid):
        return sorted({d["fcm_token"] for d in self.db["devices"].values()
                       if d.get("user_id") == uid and d.get("fcm_token")})


class Backend:
    def __init__(self, store, prosody_config, prosodyctl):
        self.s = store
        self.prosody_config = prosody_config
        self.prosodyctl = prosodyctl

    # ---------------------------------------------------------------- helpers
    def public_user(self, u, viewer=None):
        out = {"_id": u["_id"]}
        for k in USER_STRING_FIELDS:
            out[k] = u.get(k) or ""
        out["profile_views"] = int(u.get("profile_views", 0))
        out["media_views"] = int(u.get("media_views", 0))
        out["is_blocked"] = bool(u.get("is_blocked", False))
        out["is_otp_verified"] = bool(u.get("is_otp_verified", False))
        out["isContact"] = bool(viewer and u["_id"] in self.s.db["contacts"].get(viewer["_id"], []))
        return out

    def contact_json(self, u):
        """The app's Contact model (Gson names) for a user, as pushes carry it in "extras"."""
        return {
            "id": u["_id"], "name": u.get("name") or "", "username": u["username"],
            "status": u.get("user_profile_status") or "", "mobile": u.get("phone_number") or "",
            "profile_picture": u.get("user_profile_image") or "",
            "thumb_picture": u.get("user_profile_image_compressed") or "",
            "fcm_token": u.get("fcm_token") or "", "friend": True,
        }

    def login_answer(self, u, message, user_key=K_USER):
        return {
            "success": True, "message": message,
            user_key: self.public_user(u),
            K_APP_INFO: self.s.db["app_info"],
            K_HAS_FACE: bool(u.get("user_image")),
        }

    @staticmethod
    def hash_password(password, salt):
        return hashlib.pbkdf2_hmac("sha256", password.encode("utf-8"), bytes.fromhex(salt), 20000).hex()

    def check_password(self, u, password):
        return secrets.compare_digest(self.hash_password(password, u["pw_salt"]), u["pw_hash"])

    def set_password(self, u, password):
        u["pw_salt"] = secrets.token_hex(16)
        u["pw_hash"] = self.hash_password(password, u["pw_salt"])

    def new_code(self, u, purpose):
        code = "%06d" % secrets.randbelow(1000000)
        expires = time.time() + CODE_LIFETIME_S
        u.setdefault("codes", {})[purpose] = {"code": code, "expires": expires}
        if purpose == "verify":
            u["otp_expiration_time"] = datetime.datetime.fromtimestamp(expires).astimezone().isoformat(timespec="seconds")
        with open(self.s.outbox, "a", encoding="utf-8") as f:
            f.write("%s\t%s\t%s\t%s\n" % (u["email"], u["username"], purpose, code))
        return code

    def take_code(self, u, purpose, code):
        entry = u.get("codes", {}).get(purpose)
        if not entry or not code or not secrets.compare_digest(entry["code"], code.strip()):
            raise ApiError(400, "Invalid verification code")
        if time.time() > entry["expires"]:
            raise ApiError(400, "Verification code has expired, please request a new one")
        del u["codes"][purpose]

    def remember_device(self, u, fields):
        device_id = (fields.get("device_id") or "").strip()
        token = (fields.get("fcm_token") or "").strip()
        if device_id:
            self.s.db["devices"][device_id] = {
                "user_id": u["_id"], "fcm_token": token,
                "device_type": fields.get("device_type") or "", "app_id": fields.get("app_id") or "",
                "updated": now_iso(),
            }
        if token:
            u["fcm_token"] = token

    def create_xmpp_account(self, uid):
        if not self.prosody_config:
            print("no --prosody-config: XMPP account %s not created" % uid, file=sys.stderr)
            return
        cmd = [self.prosodyctl, "--config", self.prosody_config, "register", uid, XMPP_DOMAIN, uid]
        res = subprocess.run(cmd, capture_output=True, text=True, timeout=60)
        if res.returncode != 0:
            raise ApiError(500, "Could not create the chat account: " + (res.stderr or res.stdout).strip()[-300:])

    def store_upload(self, filename, ctype, payload, owner=None):
        ext = os.path.splitext(filename or "")[1].lower()
        if not re.match(r"^\.[a-z0-9]{1,8}$", ext or ""):
            ext = mimetypes.guess_extension(ctype or "") or ".bin"
        name = secrets.token_hex(12) + ext
        with open(os.path.join(self.s.uploads, name), "wb") as f:
            f.write(payload)
        if not ctype or ctype == "application/octet-stream":
            ctype = mimetypes.guess_type(name)[0] or "application/octet-stream"
        self.s.db["media"][name] = {"type": ctype, "size": len(payload), "owner": owner,
                                    "original": filename or "", "created": now_iso()}
        return BASE_URL + "/uploads/" + name, name

    def delete_upload_url(self, url):
        m = re.search(r"/(?:uploads|user-face-images)/([A-Za-z0-9._-]+)$", url or "")
        if not m or m.group(1) not in self.s.db["media"]:
            return False
        name = m.group(1)
        del self.s.db["media"][name]
        try:
            os.remove(os.path.join(self.s.uploads, name))
        except FileNotFoundError:
            pass
        return True

    def require_user(self, key, what="User"):
        u = self.s.find_user(key)
        if not u:
            raise ApiError(404, "%s not found" % what)
        return u

    def enqueue_push(self, token, payload):
        message_id = "0:%d%%%s" % (int(time.time() * 1000), secrets.token_hex(8))
        entry = {"message_id": message_id, "sent_time": int(time.time() * 1000)}
        entry.update(payload)
        self.s.db["fcm_queue"].setdefault(token, []).append(entry)
        return message_id

    def push_to_users(self, user_ids, data, skip=None):
        """The backend's own pushes: to every device of each user; returns (success, failure)."""
        ok = fail = 0
        clean = {k: str(v) for k, v in data.items() if v is not None}
        for uid in dict.fromkeys(user_ids or []):
            if not uid or uid == skip:
                continue
            tokens = self.s.tokens_of(uid)
            if not tokens:
                fail += 1
            for t in tokens:
                self.enqueue_push(t, {"data": clean, "content_available": True, "priority": "high"})
                ok += 1
        return ok, fail

    def record_view(self, kind, owner, viewer):
        self.s.db["views"].append({"kind": kind, "owner": owner["_id"],
                                   "viewer": viewer["_id"] if viewer else "", "time": time.time()})

    # ---------------------------------------------------------------- auth
    def register(self, f, files):
        username = (f.get("username") or "").strip()
        mail = (f.get("email") or "").strip()
        password = f.get("password") or ""
        if not username:
            raise ApiError(400, "Please enter user name")
        if re.search(r"\s", username):
            raise ApiError(400, "Username should not contain any space")
        if not mail or not EMAIL_RE.match(mail):
            raise ApiError(400, "Please enter a valid e-mail address")
        if not password:
            raise ApiError(400, "Please enter password")
        for u in self.s.db["users"].values():
            if u["username"].lower() == username.lower():
                raise ApiError(409, "Username is already taken")
            if u["email"].lower() == mail.lower():
                raise ApiError(409, "This e-mail address is already registered")
        uid = secrets.token_hex(12)
        u = {
            "_id": uid, "username": username, "name": (f.get("name") or username).strip(), "email": mail,
            "is_otp_verified": False, "registration_date": now_iso(), "user_role_type": "user",
            "profile_views": 0, "media_views": 0, "is_blocked": False,
            "dip_link": PROFILE_LINK + username, "qr_code": BASE_URL + "/qr/" + urllib.parse.quote(username) + ".png",
        }
        self.set_password(u, password)
        if "user_image" in files and files["user_image"][2]:
            url, name = self.store_upload(*files["user_image"], owner=uid)
            u["user_image"] = url
            u["user_image_path"] = name
        self.create_xmpp_account(uid)
        self.s.db["users"][uid] = u
        self.remember_device(u, f)
        self.new_code(u, "verify")
        return self.login_answer(u, "Registration successful. A verification code has been sent to " + mail)

    def login(self, f):
        key = (f.get("email") or "").strip()
        password = f.get("password") or ""
        if not key or not password:
            raise ApiError(400, "Please enter your username or e-mail and password")
        u = self.s.find_user(key)
        if not u or not self.check_password(u, password):
            raise ApiError(401, "Invalid username or password")
        if u.get("is_blocked"):
            raise ApiError(403, "This account is blocked")
        self.remember_device(u, f)
        if not u.get("is_otp_verified"):
            self.new_code(u, "verify")
            return self.login_answer(u, "Your account is not verified. A verification code has been sent to " + u["email"])
        return self.login_answer(u, "Login successful")

    def verify_otp(self, f):
        u = self.require_user(f.get("email"))
        if u.get("is_otp_verified"):
            return self.login_answer(u, "Your account is already verified", K_VERIFIED_USER)
        self.take_code(u, "verify", f.get("otp"))
        u["is_otp_verified"] = True
        u["otp_expiration_time"] = ""
        return self.login_answer(u, "Your account has been verified", K_VERIFIED_USER)

    def resend_otp(self, f):
        u = self.require_user(f.get("email"))
        if u.get("is_otp_verified"):
            raise ApiError(400, "Your account is already verified")
        self.new_code(u, "verify")
        return {"success": True, "message": "A new verification code has been sent to " + u["email"]}

    def forgot_password(self, f):
        u = self.require_user(f.get("email"))
        self.new_code(u, "reset")
        return {"success": True, "message": "A password reset code has been sent to " + u["email"],
                K_USER: {"_id": u["_id"], "email": u["email"], "username": u["username"]}}

    def reset_password(self, f):
        u = self.require_user(f.get("email"))
        new = f.get("password") or ""
        if not new:
            raise ApiError(400, "Please enter password")
        self.take_code(u, "reset", f.get("otp"))
        self.set_password(u, new)
        return {"success": True, "message": "Your password has been changed"}

    def is_user_exist(self, username):
        taken = any(u["username"].lower() == username.strip().lower() for u in self.s.db["users"].values())
        if taken:
            return {"success": False, "message": "Username is already taken"}
        return {"success": True, "message": "Username is available"}

    def update_token(self, body):
        u = self.require_user(body.get("user_id"))
        self.remember_device(u, body)
        return {"success": True, "message": "Token updated"}

    def logout(self, uid, q):
        u = self.require_user(uid)
        device_id = (q.get("device_id") or "").strip()
        dev = self.s.db["devices"].get(device_id)
        if dev and dev.get("user_id") == u["_id"]:
            del self.s.db["devices"][device_id]
            if dev.get("fcm_token") and u.get("fcm_token") == dev["fcm_token"]:
                rest = self.s.tokens_of(u["_id"])
                u["fcm_token"] = rest[-1] if rest else ""
        return {"success": True, "message": "Logged out"}

    # ---------------------------------------------------------------- profile
    def user_details(self, username):
        return {"success": True, "message": "", K_USER: self.public_user(self.require_user(username))}

    def edit_profile(self, username, f, files):
        u = self.require_user(username)
        if (f.get("profile_email") or "").strip() and not EMAIL_RE.match(f["profile_email"].strip()):
            raise ApiError(400, "Please enter a valid e-mail address")
        for k in EDITABLE_TEXT_FIELDS:
            if k in f:
                u[k] = f[k].strip()
        if f.get("user_profile_image") == "null":
            self.delete_upload_url(u.get("user_profile_image"))
            u["user_profile_image"] = u["user_profile_image_compressed"] = u["user_profile_image_path"] = ""
        if f.get("user_profile_video") == "null":
            self.delete_upload_url(u.get("user_profile_video"))
            self.delete_upload_url(u.get("user_profile_video_thumb"))
            u["user_profile_video"] = u["user_profile_video_thumb"] = u["user_profile_video_path"] = ""
        part = files.get("user_profile_image")
        if part and part[2]:
            self.delete_upload_url(u.get("user_profile_image"))
            url, name = self.store_upload(*part, owner=u["_id"])
            u["user_profile_image"] = u["user_profile_image_compressed"] = url
            u["user_profile_image_path"] = name
        part = files.get("user_profile_video")
        if part and part[2]:
            self.delete_upload_url(u.get("user_profile_video"))
            url, name = self.store_upload(*part, owner=u["_id"])
            u["user_profile_video"] = url
            u["user_profile_video_path"] = name
        part = files.get("user_profile_video_thumb")
        if part and part[2]:
            self.delete_upload_url(u.get("user_profile_video_thumb"))
            u["user_profile_video_thumb"] = self.store_upload(*part, owner=u["_id"])[0]
        return {"success": True, "message": "Profile updated", K_USER: self.public_user(u)}

    def profile_details(self, me_name, visit):
        viewer = self.s.find_user(me_name)
        u = self.require_user(visit)
        if viewer is None or viewer["_id"] != u["_id"]:
            u["profile_views"] = int(u.get("profile_views", 0)) + 1
            self.record_view("profile", u, viewer)
        return {"success": True, "message": "", K_USER: self.public_user(u, viewer)}

    def update_media_count(self, owner_name, q):
        u = self.require_user(owner_name)
        viewer = self.s.find_user(q.get("viewed_by_user_id"))
        if viewer is None or viewer["_id"] != u["_id"]:
            u["media_views"] = int(u.get("media_views", 0)) + 1
            self.record_view("media", u, viewer)
        return {"success": True, "message": "", K_COUNT: int(u["media_views"])}

    def analytics(self, username):
        u = self.require_user(username)
        times = [v["time"] for v in self.s.db["views"] if v["owner"] == u["_id"]]
        today = datetime.date.today()

        def series(starts, ends, labels):
            readings = []
            for a, b in zip(starts, ends):
                ta = time.mktime(a.timetuple())
                tb = time.mktime(b.timetuple())
                readings.append(sum(1 for t in times if ta <= t < tb))
            top = max([4] + readings)
            top = (top + 3) // 4 * 4
            return {"labels": labels, "readings": readings, "slots": [0, top // 4, top // 2, 3 * top // 4, top]}

        days = [today - datetime.timedelta(days=i) for i in range(6, -1, -1)]
        daily = series(days, [d + datetime.timedelta(days=1) for d in days], [d.strftime("%a %d") for d in days])
        weeks = [today - datetime.timedelta(days=7 * i + 6) for i in range(3, -1, -1)]
        weekly = series(weeks, [w + datetime.timedelta(days=7) for w in weeks], [w.strftime("%d %b") for w in weeks])
        months = []
        y, m = today.year, today.month
        for _ in range(12):
            months.insert(0, datetime.date(y, m, 1))
            y, m = (y, m - 1) if m > 1 else (y - 1, 12)
        month_ends = [datetime.date(d.year + (d.month == 12), d.month % 12 + 1, 1) for d in months]
        monthly = series(months, month_ends, [d.strftime("%b") for d in months])
        return {"success": True, "message": "", "data": {"daily": daily, "weekly": weekly, "monthly": monthly}}

    # ---------------------------------------------------------------- contacts
    def get_contacts(self, q):
        u = self.require_user(q.get("userId"))
        out = []
        for cid in self.s.db["contacts"].get(u["_id"], []):
            c = self.s.user_by_id(cid)
            if c:
                out.append(self.public_user(c, u))
        return {"success": True, "message": "", K_CONTACTS: out}

    def save_contact(self, f):
        a = self.require_user(f.get("senderId"))
        b = self.require_user(f.get("receiverId"))
        if a["_id"] == b["_id"]:
            raise ApiError(400, "You can't add yourself as a contact")
        for x, y in ((a, b), (b, a)):
            lst = self.s.db["contacts"].setdefault(x["_id"], [])
            if y["_id"] not in lst:
                lst.append(y["_id"])
        answer = self.get_contacts({"userId": a["_id"]})
        answer["message"] = "Contact added"
        return answer

    def delete_contact(self, q):
        u = self.require_user(q.get("userId"))
        other = self.require_user(q.get("removeUser"), "Contact")
        lst = self.s.db["contacts"].get(u["_id"], [])
        if other["_id"] not in lst:
            raise ApiError(404, "Contact not found")
        lst.remove(other["_id"])
        answer = self.get_contacts({"userId": u["_id"]})
        answer["message"] = "Contact removed"
        return answer

    # ---------------------------------------------------------------- groups and media
    def get_group(self, gid):
        g = self.s.db["groups"].get(gid.lower())
        if not g:
            raise ApiError(404, "Group not found")
        return {"success": True, "message": "", K_GROUP: g}

    def _group_push_base(self, body, kind):
        sender = self.s.user_by_id(body.get("senderPhone"))
        data = {
            "type": kind, "senderId": body.get("senderPhone"),
            "groupId": body.get("groupId"), "groupName": body.get("groupName"),
            "groupImage": body.get("groupImage"), "messageId": body.get("messageId"),
            "body": body.get("messageBody"),
        }
        if sender:
            data.update({"sender_name": sender.get("name"), "username": sender["username"],
                         "user_image": sender.get("user_profile_image") or "",
                         "senderToken": sender.get("fcm_token") or ""})
        return sender, data

    def group_invite(self, body):
        gid = (body.get("groupId") or "").lower()
        if not gid:
            raise ApiError(400, "groupId is required")
        members = [m for m in (body.get("allUsers") or []) if m]
        try:
            group = json.loads(body.get("extras") or "{}")
            if not isinstance(group, dict):
                group = {}
        except ValueError:
            group = {}
        for k in ("imageFile", "thumbFile", "isTyping", "counter"):
            group.pop(k, None)
        group["id"] = gid
        for src, dst in (("groupName", "name"), ("groupImage", "media_url")):
            if body.get(src):
                group[dst] = body[src]
        if not group.get("contacts"):
            group["contacts"] = [self.contact_json(u) for u in map(self.s.user_by_id, members) if u]
        self.s.db["groups"][gid] = group
        sender, data = self._group_push_base(body, "invite")
        if sender:
            data["extras"] = json.dumps(self.contact_json(sender))
        data["timestamp"] = str(int(time.time() * 1000))
        ok, fail = self.push_to_users(members, data, skip=body.get("senderPhone"))
        return {"success": True, "message": "Invitation sent to %d device(s), %d member(s) unreachable" % (ok, fail)}

    def group_notification(self, body):
        gid = (body.get("groupId") or "").lower()
        group = self.s.db["groups"].get(gid)
        members = [m for m in (body.get("allUsers") or []) if m]
        if group is not None:
            if body.get("groupName"):
                group["name"] = body["groupName"]
            group["last_message"] = body.get("messageBody") or ""
            group["last_message_time"] = int(time.time() * 1000)
        sender, data = self._group_push_base(body, "group")
        delay = body.get("delay")
        data.update({
            "delay": delay, "timestamp": delay if (delay or "").isdigit() else str(int(time.time() * 1000)),
            "forward": body.get("forward"), "extras": body.get("extras"), "mediaJson": body.get("mediaJson"),
            "onetime": body.get("onetime"), "expirytime": body.get("expirytime"),
            "mediaType": body.get("mediaType"), "messageType": body.get("messageType"),
        })
        ok, fail = self.push_to_users(members, data, skip=body.get("senderPhone"))
        return {"success": True, "message": "Sent to %d device(s), %d member(s) unreachable" % (ok, fail)}

    def media_upload(self, f, files):
        part = files.get("user_image")
        if not part or not part[2]:
            raise ApiError(400, "No file received (part user_image)")
        url, _ = self.store_upload(*part)
        thumb = files.get("thumb_image")
        if thumb and thumb[2]:
            thumb_url = self.store_upload(*thumb)[0]
        elif (part[1] or "").startswith("image/") or re.search(r"\.(png|jpe?g|gif|webp)$", url):
            thumb_url = url
        else:
            thumb_url = ""
        return {"success": True, "message": "File uploaded", "media_url": url, "thumb_url": thumb_url}

    def delete_media(self, body):
        count = 0
        for item in body.get("files") or []:
            values = item.values() if isinstance(item, dict) else [item]
            for v in values:
                if isinstance(v, str) and self.delete_upload_url(v):
                    count += 1
        return {"success": True, "message": "%d file(s) deleted" % count}

    def offline_push(self, body):
        """Helper of the XMPP stand-in's mod_offline_push: a one-to-one message to a user with no
        session, pushed to that user's devices with the sender's token."""
        data = dict(body.get("data") or {})
        sender = self.s.user_by_id(data.get("senderId"))
        if sender:
            data["senderToken"] = sender.get("fcm_token") or ""
        ok, fail = self.push_to_users([body.get("to")], data)
        return {"success": True, "message": "Sent to %d device(s)" % ok}

    # ---------------------------------------------------------------- FCM
    def fcm_send(self, headers, body):
        auth = headers.get("Authorization") or ""
        if not re.match(r"^key=\S+", auth.strip()):
            raise ApiError(401, "Missing or malformed Authorization header (key=<server key>)")
        if "registration_ids" in body:
            targets = body.get("registration_ids") or []
        else:
            targets = [body.get("to")]
        payload = {k: body[k] for k in ("data", "notification", "content_available", "priority",
                                         "collapse_key", "time_to_live") if k in body}
        if isinstance(payload.get("data"), dict):
            payload["data"] = {k: str(v) for k, v in payload["data"].items() if v is not None}
        known = self.s.known_tokens()
        results = []
        ok = fail = 0
        for t in targets:
            if not t:
                results.append({"error": "MissingRegistration"})
                fail += 1
            elif t not in known:
                results.append({"error": "NotRegistered"})
                fail += 1
            else:
                results.append({"message_id": self.enqueue_push(t, payload)})
                ok += 1
        return {"multicast_id": secrets.randbelow(2 ** 62), "success": ok, "failure": fail,
                "canonical_ids": 0, "results": results}

    def fcm_queue(self, token, drain):
        msgs = self.s.db["fcm_queue"].get(token, [])
        if drain:
            self.s.db["fcm_queue"].pop(token, None)
        return {"token": token, "registered": token in self.s.known_tokens(), "messages": msgs}


# Routes: (method, regex on the path after /api/, handler name, body kind)
API_ROUTES = [
    ("POST", r"imerference/register", "register", "multipart"),
    ("POST", r"imerference/login", "login", "form"),
    ("POST", r"imerference/verify-otp", "verify_otp", "form"),
    ("POST", r"imerference/resend-otp", "resend_otp", "form"),
    ("POST", r"imerference/forgot-password", "forgot_password", "form"),
    ("POST", r"imerference/reset-password", "reset_password", "form"),
    ("GET", r"imerference/isuserexist/(?P<a>[^/]+)", "is_user_exist", None),
    ("POST", r"imerference/updateToken", "update_token", "json"),
    ("GET", r"imerference/logout/(?P<a>[^/]+)", "logout", "query"),
    ("GET", r"imerference/user/details/(?P<a>[^/]+)", "user_details", None),
    ("POST", r"imerference/user/details/(?P<a>[^/]+)", "edit_profile", "multipart"),
    ("GET", r"imerference/user/profile-details/(?P<a>[^/]+)/(?P<b>[^/]+)", "profile_details", None),
    ("GET", r"imerference/user/update-media-count/(?P<a>[^/]+)", "update_media_count", "query"),
    ("GET", r"imerference/user/analytics/(?P<a>[^/]+)", "analytics", None),
    ("GET", r"contact", "get_contacts", "query"),
    ("POST", r"contact", "save_contact", "form"),
    ("DELETE", r"contact", "delete_contact", "query"),
    ("GET", r"group/(?P<a>[^/]+)", "get_group", None),
    ("POST", r"contact/group-icon", "media_upload", "multipart"),
    ("POST", r"media/upload", "media_upload", "multipart"),
    ("POST", r"imerference/delete_media", "delete_media", "json"),
    ("POST", r"sendpush/group-invite-notification", "group_invite", "json"),
    ("POST", r"sendpush/group-notification", "group_notification", "json"),
    ("POST", r"xmpp/offline-push", "offline_push", "json"),
]


def parse_multipart(ctype, body):
    msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + ctype.encode("latin-1") + b"\r\nMIME-Version: 1.0\r\n\r\n" + body)
    fields, files = {}, {}
    if not msg.is_multipart():
        raise ApiError(400, "Malformed multipart body")
    for part in msg.iter_parts():
        name = part.get_param("name", header="content-disposition")
        if name is None:
            continue
        payload = part.get_payload(decode=True) or b""
        filename = part.get_param("filename", header="content-disposition")
        if filename is not None:
            files[name] = (filename, part.get_content_type(), payload)
        else:
            fields[name] = payload.decode("utf-8", "replace")
    return fields, files


class Handler(BaseHTTPRequestHandler):
    server_version = "ImmerchStandIn/1"
    protocol_version = "HTTP/1.1"
    backend = None  # set in main()

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))

    def do_GET(self):
        self.dispatch("GET")

    def do_POST(self):
        self.dispatch("POST")

    def do_DELETE(self):
        self.dispatch("DELETE")

    def do_HEAD(self):
        self.dispatch("HEAD")

    def send_json(self, status, obj):
        data = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def read_body(self):
        self._body_read = True
        if "chunked" in (self.headers.get("Transfer-Encoding") or "").lower():
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return data
                data += self.rfile.read(size)
                self.rfile.readline()
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def dispatch(self, method):
        self._body_read = False
        try:
            url = urllib.parse.urlsplit(self.path)
            path = urllib.parse.unquote(url.path)
            query = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
            if path.startswith("/api/"):
                self.api(method, path[len("/api/"):], query)
            elif path == "/fcm/send" and method == "POST":
                body = self.json_body()
                with self.backend.s.lock:
                    answer = self.backend.fcm_send(self.headers, body)
                    self.backend.s.save()
                self.send_json(200, answer)
            elif path.startswith("/fcm/queue/") and method == "GET":
                token = path[len("/fcm/queue/"):]
                with self.backend.s.lock:
                    answer = self.backend.fcm_queue(token, query.get("drain") in ("1", "true"))
                    self.backend.s.save()
                self.send_json(200, answer)
            elif method in ("GET", "HEAD"):
                self.static(path)
            else:
                raise ApiError(404, "Not found: " + path)
        except ApiError as e:
            if not self._body_read:
                self.read_body()
            self.send_json(e.status, {"success": False, "message": e.message})
        except Exception as e:  # noqa: BLE001
            traceback.print_exc()
            self.send_json(500, {"success": False, "message": "Server error: %s" % e})

    def json_body(self):
        raw = self.read_body()
        try:
            body = json.loads(raw.decode("utf-8") or "{}")
        except ValueError:
            raise ApiError(400, "Malformed JSON body")
        if not isinstance(body, dict):
            raise ApiError(400, "Malformed JSON body")
        return body

    def api(self, method, sub, query):
        sub = sub.rstrip("/")
        for m, pattern, name, kind in API_ROUTES:
            match = re.fullmatch(pattern, sub)
            if not match:
                continue
            if m != method:
                continue
            args = [v for v in match.groupdict().values() if v is not None]
            if kind == "multipart":
                ctype = self.headers.get("Content-Type") or ""
                if not ctype.startswith("multipart/"):
                    raise ApiError(400, "Expected a multipart body")
                fields, files = parse_multipart(ctype, self.read_body())
                args += [fields, files]
            elif kind == "form":
                raw = self.read_body().decode("utf-8")
                args.append({k: v[-1] for k, v in urllib.parse.parse_qs(raw, keep_blank_values=True).items()})
            elif kind == "json":
                args.append(self.json_body())
            elif kind == "query":
                args.append(query)
            else:
                self.read_body()
            with self.backend.s.lock:
                try:
                    answer = getattr(self.backend, name)(*args)
                finally:
                    self.backend.s.save()
            self.send_json(200, answer)
            return
        if any(re.fullmatch(p, sub) for _, p, _, _ in API_ROUTES):
            raise ApiError(405, "Method %s not allowed here" % method)
        raise ApiError(404, "Not found: /api/" + sub)

    def static(self, path):
        store = self.backend.s
        m = re.fullmatch(r"/(?:uploads|user-face-images)/([A-Za-z0-9._-]+)", path)
        if m:
            name = m.group(1)
            with store.lock:
                meta = store.db["media"].get(name)
            file_path = os.path.join(store.uploads, name)
            if not meta or not os.path.exists(file_path):
                raise ApiError(404, "File not found")
            self.send_file(file_path, meta.get("type") or "application/octet-stream")
            return
        m = re.fullmatch(r"/qr/(.+)\.png", path)
        if m:
            with store.lock:
                u = store.find_user(m.group(1))
            if not u:
                raise ApiError(404, "User not found")
            out = io.BytesIO()
            qrcode.make(PROFILE_LINK + u["username"], image_factory=qrcode.image.pure.PyPNGImage, box_size=8).save(out)
            self.send_bytes(out.getvalue(), "image/png")
            return
        if path == "/static/ar_icon.png":
            out = io.BytesIO()  # placeholder art: one solid colour
            png.Writer(96, 96, greyscale=False).write(out, [bytes((0x3F, 0x51, 0xB5)) * 96] * 96)
            self.send_bytes(out.getvalue(), "image/png")
            return
        raise ApiError(404, "Not found: " + path)

    def send_bytes(self, data, ctype):
        self.send_response(200)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def send_file(self, file_path, ctype):
        size = os.path.getsize(file_path)
        start, end = 0, size - 1
        status = 200
        rng = re.fullmatch(r"bytes=(\d*)-(\d*)", (self.headers.get("Range") or "").strip())
        if rng and (rng.group(1) or rng.group(2)):
            if rng.group(1):
                start = int(rng.group(1))
                end = min(int(rng.group(2)), size - 1) if rng.group(2) else size - 1
            else:
                start = max(0, size - int(rng.group(2)))
            if start > end or start >= size:
                self.send_response(416)
                self.send_header("Content-Range", "bytes */%d" % size)
                self.send_header("Content-Length", "0")
                self.end_headers()
                return
            status = 206
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Accept-Ranges", "bytes")
        self.send_header("Content-Length", str(end - start + 1))
        if status == 206:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, size))
        self.end_headers()
        if self.command == "HEAD":
            return
        with open(file_path, "rb") as f:
            f.seek(start)
            left = end - start + 1
            while left > 0:
                chunk = f.read(min(65536, left))
                if not chunk:
                    break
                self.wfile.write(chunk)
                left -= len(chunk)


def main():
    ap = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    ap.add_argument("--bind", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=443)
    ap.add_argument("--cert", help="PEM file holding the server key and certificate (no TLS without it)")
    ap.add_argument("--data", required=True, help="data folder (db.json, outbox.txt, uploads/)")
    ap.add_argument("--prosody-config", help="prosody config used to create XMPP accounts")
    ap.add_argument("--prosodyctl", default="prosodyctl")
    args = ap.parse_args()

    store = Store(os.path.abspath(args.data))
    Handler.backend = Backend(store, args.prosody_config and os.path.abspath(args.prosody_config), args.prosodyctl)
    httpd = ThreadingHTTPServer((args.bind, args.port), Handler)
    httpd.daemon_threads = True
    if args.cert:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(args.cert)
        # The handshake runs on the first read, in the request's own thread.
        httpd.socket = ctx.wrap_socket(httpd.socket, server_side=True, do_handshake_on_connect=False)
    print("rest stand-in listening on %s:%d (%s), data in %s" % (
        args.bind, args.port, "https" if args.cert else "http", store.dir), flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    main()
