;; Splits a vector inside a response map into pages that clients walk with an opaque token.
;; paginate strips the paging keys to get the stable params, then decodes any incoming token and
;; checks it against them. It slices from the token's offset, and adds a new token (the end offset
;; plus the same params) when items remain.
(ns ixravan.features.api-reborn.routes.pagination
  "Cursor-based pagination for list endpoints.

  Tokens are opaque Base64url-encoded JSON carrying an absolute offset and a
  snapshot of stable query params (filters, sort order, etc.). Clients may
  change pageSize freely between requests; any change to the stable params
  is rejected with a 400."
  (:require [ixravan.util.json :as json]
            [ixravan.features.util.api :refer [throw-bad-request]])
  (:import java.util.Base64))

(defn encode-page-token
  "Encodes offset and a snapshot of the stable query params into an opaque token.
   On the next request the caller should verify those params haven't changed."
  [offset params]
  ;; Unpadded URL-safe Base64 keeps the token usable in a query string without escaping.
  (.encodeToString (.withoutPadding (Base64/getUrlEncoder))
                   ;; The offset is merged into the params map, so a stable param named :offset
                   ;; would be overwritten.
                   (.getBytes (json/generate-string (assoc params :offset offset)) "UTF-8")))

(defn decode-page-token
  [s]
  (try
    (json/parse-string (String. (.decode (Base64/getUrlDecoder) s) "UTF-8") true)
    ;; Bad Base64, bad bytes and bad JSON all surface as the same 400.
    (catch Exception _
      (throw-bad-request "invalid pageToken"))))

(defn validate-token-params!
  "Throws if the stable params encoded in the token differ from the current request params."
  [decoded current-params]
  ;; The whole map is compared, so an added or dropped filter fails as well as a changed value.
  (if (= (dissoc decoded :offset) current-params)
    nil
    (throw-bad-request "pageToken does not match current query parameters")))

(def default-page-size 100)

(def ^:private paging-keys #{:pageToken :pageSize})

(defn- stable-params
  "Derives stable params from query-params by removing paging keys and normalising
   keyword values to strings so they round-trip through JSON consistently."
  [query-params]
  (->> (apply dissoc query-params paging-keys)
       ;; JSON has no keywords, so keyword values are stored as strings to keep later comparisons
       ;; equal.
       (into {} (map (fn [[k v]] [k (if (keyword? v) (name v) v)])))))

(defn paginate
  "Slices the vector at k in response-map using :pageSize and :pageToken from query-params.
   Stable params (everything except pageSize/pageToken) are derived automatically and encoded
   in the page token; a mismatch on subsequent requests returns a 400.
   Returns the updated response-map with k replaced by the page slice and :nextPageToken added when applicable."
  [response-map k {:keys [pageSize pageToken] :or {pageSize default-page-size}
                   :as   query-params}]
  (let [params (stable-params query-params)
        offset (if pageToken
                 (let [decoded (decode-page-token pageToken)]
                   (validate-token-params! decoded params)
                   (:offset decoded))
                 0)
        coll (get response-map k)
        cnt (count coll)
        start (min offset cnt)
        end (min (+ start pageSize) cnt)
        result (assoc response-map k (subvec (vec coll) start end))]
    (if (< end cnt)
      (assoc result :nextPageToken (encode-page-token end params))
      result)))
