;; Stores the account's dashboards in the main database table dashboards. A dashboard is visible to
;; the users of its account unless its visibility is "private", which keeps it to its owner; delete
;; sets deleted_at, and restore clears it. Writes run in serializable transactions.
(ns ixravan.features.analytics.dashboard-queries.dashboard-logic
  (:require [clojure.java.jdbc :as jdbc]
            [ixravan.features.api.core :as api-core]
            [ixravan.features.components.auth :as auth]
            [ixravan.features.components.db :as db]
            [ixravan.features.util.api :refer [throw-not-found]]
            [ixravan.features.util.sql :refer [with-serializable-tx]]
            [ixravan.util.json :as json]))

(defn- caller [system request]
  ;; The caller map supplies the account-id, user-id and username used below.
  (auth/user (api-core/api-auth system) request))

(defn- instant [^java.sql.Timestamp t]
  ;; A nil timestamp stays nil. Otherwise the result is an ISO-8601 instant string.
  (some-> t .toInstant str))

(defn- ->dashboard [{:keys [id name visibility query_json date_range_json widgets_json
                            owner_id owner_name created_at updated_at deleted_at]}]
  ;; The JSON columns are parsed with keyword keys. :deleted-at appears only on deleted dashboards.
  (cond-> {:id id
           :name name
           :visibility visibility
           :query (json/parse-string query_json true)
           :date-range (json/parse-string date_range_json true)
           :widgets (json/parse-string widgets_json true)
           :owner {:id owner_id :name owner_name}
           :created-at (instant created_at)
           :updated-at (instant updated_at)}
    deleted_at (assoc :deleted-at (instant deleted_at))))

;; Only the editable columns are produced, so neither a create nor an update body can set the
;; owner, account or timestamps.
(defn- ->row [dashboard]
  {:name (:name dashboard)
   :visibility (:visibility dashboard)
   :query_json (json/generate-string (:query dashboard))
   :date_range_json (json/generate-string (:date-range dashboard))
   :widgets_json (json/generate-string (:widgets dashboard))})

;; A dashboard is visible when the caller owns it or it is not private. The IS NULL test is needed
;; because `<>` against NULL matches nothing in SQL.
(def ^:private visible-sql
  "SELECT * FROM dashboards WHERE account_id = ? AND (owner_id = ? OR visibility IS NULL OR visibility <> 'private')")

(defn- find-dashboard [db {:keys [account-id user-id]} id deleted?]
  ;; The parameters follow the placeholders in order: account, user, then id. The result is nil
  ;; when no visible row is in the requested deleted state.
  (first (jdbc/query db [(str visible-sql " AND id = ? AND deleted_at IS " (if deleted? "NOT NULL" "NULL"))
                         account-id user-id id])))

(defn list-dashboards [system request {:keys [owner-only?]}]
  (let [{:keys [account-id user-id]} (caller system request)]
    {:dashboards (mapv ->dashboard
                       (jdbc/query (db/db-spec system)
                                   ;; Deleted dashboards are excluded. owner-only? adds a
                                   ;; placeholder, and the extra user-id is appended last to fill
                                   ;; it.
                                   (cond-> [(str visible-sql " AND deleted_at IS NULL"
                                                 (when owner-only? " AND owner_id = ?") " ORDER BY id")
                                            account-id user-id]
                                     owner-only? (conj user-id))))}))

(defn get-dashboard [system request dashboard-id]
  ;; The result is nil when the dashboard is missing, deleted or not visible to the caller.
  (some-> (find-dashboard (db/db-spec system) (caller system request) dashboard-id false) ->dashboard))

(defn create-dashboard! [system request dashboard]
  (let [{:keys [account-id user-id username] :as user} (caller system request)]
    (with-serializable-tx [tx (db/db-spec system)]
      ;; insert! returns the generated keys of each row. Taking the first value of the first row
      ;; reads the id whatever the driver names that key.
      (let [id (-> (jdbc/insert! tx :dashboards (assoc (->row dashboard) :account_id account-id
                                                       :owner_id user-id :owner_name username))
                   first vals first)]
        ;; The row is read back in the same transaction, so the result carries the values the
        ;; database filled in, such as the timestamps.
        (->dashboard (find-dashboard tx user id false))))))

;; Finds the caller's dashboard in the deleted? state it must be in, runs the statement that
;; sql-fn makes of it and returns the dashboard as it is then.
(defn- change! [system request dashboard-id [deleted? deleted-after?] sql-fn]
  (let [user (caller system request)]
    (with-serializable-tx [tx (db/db-spec system)]
      ;; A missing dashboard, one not visible to the caller or one in the wrong deleted state gives
      ;; a not-found error before anything is written.
      (let [row (or (find-dashboard tx user dashboard-id deleted?) (throw-not-found "Dashboard not found"))]
        (jdbc/execute! tx (sql-fn row))
        ;; The dashboard is re-read in the same transaction in its expected new state, so the
        ;; caller sees the stored result.
        (->dashboard (find-dashboard tx user (:id row) deleted-after?))))))

;; Fields absent from the body keep their stored values.
(defn update-dashboard! [system request dashboard-id dashboard]
  ;; The dashboard must be live before the update and remains live after it.
  (change! system request dashboard-id [false false]
           (fn [row]
             (let [{:keys [name visibility query_json date_range_json widgets_json]}
                   ;; The stored dashboard is overlaid with the body. For example, a body of {:name
                   ;; "X"} changes only the name and rewrites the other columns with their stored
                   ;; values.
                   (->row (merge (->dashboard row) dashboard))]
               ["UPDATE dashboards SET name = ?, visibility = ?, query_json = ?, date_range_json = ?, widgets_json = ? WHERE id = ?"
                name visibility query_json date_range_json widgets_json (:id row)]))))

(defn delete-dashboard! [system request dashboard-id]
  ;; Only a live dashboard can be deleted, and it is returned with its :deleted-at.
  (change! system request dashboard-id [false true]
           (fn [row] ["UPDATE dashboards SET deleted_at = CURRENT_TIMESTAMP WHERE id = ?" (:id row)])))

(defn restore-dashboard! [system request dashboard-id]
  ;; Only a deleted dashboard can be restored, and it comes back without :deleted-at.
  (change! system request dashboard-id [true false]
           (fn [row] ["UPDATE dashboards SET deleted_at = NULL WHERE id = ?" (:id row)])))
