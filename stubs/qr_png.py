"""Stand-in helper of the REST stand-in server (rest_server.py): draws the PNG that a user's
"qr_code" URL serves, a QR code (byte mode, error correction level L, versions 1-5, mask 0) of the
profile link https://profiles.example/<username>, which the app's QR screens show and scan.
Python standard library only."""

import struct
import zlib

# Data codewords and EC codewords per block, level L, versions 1..5 (one block each).
_CAPACITY_L = {1: (19, 7), 2: (34, 10), 3: (55, 15), 4: (80, 20), 5: (108, 26)}
_ALIGN = {1: [], 2: [6, 18], 3: [6, 22], 4: [6, 26], 5: [6, 30]}

# GF(256) with the QR polynomial 0x11d.
_EXP = [0] * 512
_LOG = [0] * 256
_x = 1
for _i in range(255):
    _EXP[_i] = _x
    _LOG[_x] = _i
    _x <<= 1
    if _x & 0x100:
        _x ^= 0x11D
for _i in range(255, 512):
    _EXP[_i] = _EXP[_i - 255]


def _gf_mul(a, b):
    if a == 0 or b == 0:
        return 0
    return _EXP[_LOG[a] + _LOG[b]]


def _rs_ec(data, n_ec):
    gen = [1]
    for i in range(n_ec):
        nxt = [0] * (len(gen) + 1)
        for j, c in enumerate(gen):
            nxt[j] ^= c
            nxt[j + 1] ^= _gf_mul(c, _EXP[i])
        gen = nxt
    rem = list(data) + [0] * n_ec
    for i in range(len(data)):
        coef = rem[i]
        if coef:
            for j in range(1, len(gen)):
                rem[i + j] ^= _gf_mul(gen[j], coef)
    return rem[len(data):]


def _codewords(payload):
    for version in sorted(_CAPACITY_L):
        n_data, n_ec = _CAPACITY_L[version]
        count_bits = 8
        if 4 + count_bits + 8 * len(payload) <= n_data * 8:
            break
    else:
        raise ValueError("text too long for this QR writer")
    bits = [0, 1, 0, 0]  # byte mode
    bits += [(len(payload) >> (count_bits - 1 - i)) & 1 for i in range(count_bits)]
    for b in payload:
        bits += [(b >> (7 - i)) & 1 for i in range(8)]
    bits += [0] * min(4, n_data * 8 - len(bits))
    while len(bits) % 8:
        bits.append(0)
    data = [int("".join(map(str, bits[i:i + 8])), 2) for i in range(0, len(bits), 8)]
    pad = [0xEC, 0x11]
    i = 0
    while len(data) < n_data:
        data.append(pad[i % 2])
        i += 1
    return version, data + _rs_ec(data, n_ec)


def _format_bits(mask):
    # Level L = 01, then the mask, BCH(15,5) with generator 0x537, XOR 0x5412.
    value = (0b01 << 3) | mask
    rem = value << 10
    for i in range(14, 9, -1):
        if rem & (1 << i):
            rem ^= 0x537 << (i - 10)
    return ((value << 10) | rem) ^ 0x5412


def matrix(text):
    version, words = _codewords(text.encode("utf-8"))
    size = 17 + 4 * version
    m = [[None] * size for _ in range(size)]

    def finder(r, c):
        for dr in range(-1, 8):
            for dc in range(-1, 8):
                rr, cc = r + dr, c + dc
                if 0 <= rr < size and 0 <= cc < size:
                    inside = 0 <= dr <= 6 and 0 <= dc <= 6
                    dark = inside and (dr in (0, 6) or dc in (0, 6) or (2 <= dr <= 4 and 2 <= dc <= 4))
                    m[rr][cc] = dark

    finder(0, 0)
    finder(0, size - 7)
    finder(size - 7, 0)
    for i in range(8, size - 8):
        m[6][i] = i % 2 == 0
        m[i][6] = i % 2 == 0
    centers = _ALIGN[version]
    for r in centers:
        for c in centers:
            if m[r][c] is not None:
                continue
            for dr in range(-2, 3):
                for dc in range(-2, 3):
                    m[r + dr][c + dc] = max(abs(dr), abs(dc)) != 1
    # Reserve format areas and the dark module.
    for i in range(9):
        if m[8][i] is None:
            m[8][i] = False
        if m[i][8] is None:
            m[i][8] = False
    for i in range(8):
        m[8][size - 1 - i] = False
        m[size - 1 - i][8] = False
    m[size - 8][8] = True
    reserved = [[cell is not None for cell in row] for row in m]

    bits = []
    for w in words:
        bits += [(w >> (7 - i)) & 1 for i in range(8)]
    idx = 0
    col = size - 1
    upward = True
    while col > 0:
        if col == 6:
            col -= 1
        rows = range(size - 1, -1, -1) if upward else range(size)
        for r in rows:
            for c in (col, col - 1):
                if not reserved[r][c]:
                    bit = bits[idx] if idx < len(bits) else 0
                    idx += 1
                    if (r + c) % 2 == 0:  # mask 0
                        bit ^= 1
                    m[r][c] = bool(bit)
        upward = not upward
        col -= 2

    fmt = _format_bits(0)

    def fbit(i):
        return bool((fmt >> i) & 1)

    # First copy, around the top-left finder (bit 0 is the least significant).
    for i in range(6):
        m[i][8] = fbit(i)
    m[7][8] = fbit(6)
    m[8][8] = fbit(7)
    m[8][7] = fbit(8)
    for i in range(9, 15):
        m[8][14 - i] = fbit(i)
    # Second copy, split between the top-right and bottom-left finders.
    for i in range(8):
        m[8][size - 1 - i] = fbit(i)
    for i in range(8, 15):
        m[size - 15 + i][8] = fbit(i)
    m[size - 8][8] = True
    return m


def png(text, scale=8, border=4):
    """PNG bytes (grey scale, 8 bit) of the QR code of text."""
    m = matrix(text)
    n = len(m) + 2 * border
    side = n * scale
    raw = bytearray()
    for y in range(side):
        r = y // scale - border
        raw.append(0)
        for x in range(side):
            c = x // scale - border
            dark = 0 <= r < len(m) and 0 <= c < len(m) and m[r][c]
            raw.append(0 if dark else 255)
    return _png_bytes(side, side, 0, bytes(raw))


def solid_png(width, height, rgb):
    """A plain one-colour RGB PNG (placeholder art served by the stand-in, e.g. app icons)."""
    row = b"\x00" + bytes(rgb) * width
    return _png_bytes(width, height, 2, row * height)


def _png_bytes(width, height, color_type, raw):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF)

    ihdr = struct.pack(">IIBBBBB", width, height, 8, color_type, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr) + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b"")
