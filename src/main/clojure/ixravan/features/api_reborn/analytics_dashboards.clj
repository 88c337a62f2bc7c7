;; Validates create and update bodies, then passes the coerced body to dashboard-logic for
;; persistence and wraps the results in ok or created responses. Validation runs on the raw request
;; body before any write, so a rejected request never reaches dashboard-logic. Template listing
;; needs no lookup and returns one template built in code plus the start-from-scratch defaults.
(ns ^{:doc "Business logic for the /api/analytics dashboards endpoints.
  Bodies use kebab-case keywords; the route layer converts them to
  camelCase via with-camel-body."}
  ixravan.features.api-reborn.analytics-dashboards
  (:require [ixravan.features.analytics.dashboard-queries.dashboard-logic :as dashboard-logic]
            [ixravan.features.api.core :as api-core]
            [ixravan.features.api-reborn.routes.utils :refer [ok created]]
            [ixravan.features.components.auth :as auth]
            [ixravan.util.json-conversions :refer [->kebab]]
            [ixravan.features.util.api :refer [throw-bad-request throw-not-found]]))

(defn- user [system request]
  (auth/user (api-core/api-auth system) request))

;; Tries the user id keys in a fixed order, so a user with both :user-id and :identity is
;; identified by :user-id; with none of them it yields the string "stub-owner".
(defn- owner-user-id
  [system request]
  (let [current-user (user system request)]
    (or (:user-id current-user)
        (:identity current-user)
        (:mcp-user-id current-user)
        "stub-owner")))

;; For the template id 9001 passed below, :definition-id becomes 2000 + 9001 = 11001.
(defn- canned-template
  [system request {:keys [id description] template-name :name}]
  {:description description
   :updated-at "2026-05-01T08:00:00Z"
   :name template-name
   :id id
   :query {:type "project-aggregation"
           :name-params []
           :tags-filter nil}
   :created-at "2026-05-01T08:00:00Z"
   :definition-id (+ 2000 id)
   :owner {:id (owner-user-id system request)
           :name (:username (user system request))}
   :date-range {:range-type "relative"
                :value 1
                :unit "week"}
   :widgets []})

(def ^:private start-from-scratch
  {:enabled true
   :default-name "Untitled dashboard"
   :default-date-range {:range-type "relative"
                        :value 0
                        :unit "month"}})

;; Whitelist for request bodies: any other top-level key, such as :id or :owner, fails validation.
(def ^:private editable-dashboard-fields
  #{:name :query :visibility :date-range :widgets})

;; Only the message reaches throw-bad-request; the details map is not forwarded.
(defn- reject-bad-request! [message _details]
  (throw-bad-request message))

(defn- validate-date-range! [{:keys [range-type value unit] :as date-range}]
  ;; Checks that the key is present, so a :preset entry with a nil value is still rejected.
  (when (contains? date-range :preset)
    (reject-bad-request! "Legacy dateRange.preset is not supported"
                         {:date-range date-range}))
  ;; Only a relative range of 0 weeks is refused; 0 months, as in the start-from-scratch defaults,
  ;; passes.
  (when (and (= "relative" range-type)
             (= 0 value)
             (= "week" unit))
    (reject-bad-request! "week-to-date is not supported"
                         {:date-range date-range})))

(defn- validate-widgets! [widgets]
  ;; An empty widgets vector passes, since some returns nil when there is nothing to check.
  (when (some #(contains? % :display-params) widgets)
    (reject-bad-request! "Legacy widget displayParams is not supported"
                         {:widgets widgets})))

(defn- validate-dashboard-request! [request-body]
  ;; A body with only :name and :widgets leaves nothing here; adding :created-at makes
  ;; unexpected-fields (:created-at).
  (let [unexpected-fields (seq (remove editable-dashboard-fields (keys request-body)))]
    (when unexpected-fields
      (reject-bad-request! "Request includes server-derived dashboard fields"
                           {:unexpected-fields unexpected-fields})))
  (when-let [date-range (:date-range request-body)]
    (validate-date-range! date-range))
  (when-let [widgets (:widgets request-body)]
    (validate-widgets! widgets)))

;; Prefer the raw body so that fields dropped by coercion are still validated.
(defn- raw-dashboard-request-body
  [request fallback-body]
  ;; Converts keys to kebab-case so they match the whitelist; falls back to the coerced body only
  ;; when no :body-params are present.
  (or (some-> (:body-params request) ->kebab)
      fallback-body))

(defn list-dashboards
  "Lists all visible account dashboards. When ?owner=true, restricts to caller's dashboards."
  [system request]
  ;; Only a boolean true restricts the list; a missing or false value lists all visible dashboards.
  (let [owner-only? (true? (get-in request [:parameters :query :owner]))]
    (ok (dashboard-logic/list-dashboards system request {:owner-only? owner-only?}))))

(defn get-dashboard
  [system request dashboard-id]
  ;; A nil result from dashboard-logic becomes a not-found error rather than an empty body.
  (if-let [dashboard (dashboard-logic/get-dashboard system request dashboard-id)]
    (ok {:dashboard dashboard})
    (throw-not-found "Dashboard not found")))

(defn create-dashboard
  [system request request-body]
  (validate-dashboard-request! (raw-dashboard-request-body request request-body))
  (let [dashboard (dashboard-logic/create-dashboard! system request request-body)]
    (created {:dashboard dashboard})))

(defn update-dashboard
  [system request dashboard-id request-body]
  (validate-dashboard-request! (raw-dashboard-request-body request request-body))
  (let [dashboard (dashboard-logic/update-dashboard! system request dashboard-id request-body)]
    (ok {:dashboard dashboard})))

(defn delete-dashboard
  [system request dashboard-id]
  (ok (dashboard-logic/delete-dashboard! system request dashboard-id)))

(defn restore-dashboard
  [system request dashboard-id]
  ;; Unlike delete, the restored dashboard is wrapped under :dashboard.
  (ok {:dashboard (dashboard-logic/restore-dashboard! system request dashboard-id)}))

(defn list-dashboard-templates
  [system request]
  (ok {:templates [(canned-template system request {:id 9001
                                     :name "Team Health"
                                     :description "A KPI-first dashboard for code health, hotspots, coverage, and unplanned work."})]
       :start-from-scratch start-from-scratch}))
