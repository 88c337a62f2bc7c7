;; Exercises the dashboard routes: create, list with visibility and owner filters, get, partial
;; update, soft delete and restore, rejection of bodies with server or legacy fields, and the
;; template list. create! posts a body as a given token, and uri builds an item path. Every
;; dashboard a test makes must be named with the dash-test- prefix, because that is what the
;; cleanup fixture deletes.
(ns ixravan.features.api-reborn.routes.analytics-dashboards-test
  (:require [clojure.java.jdbc :as jdbc]
            [clojure.test :refer [deftest is use-fixtures]]
            [ixravan.features.components.db :as db]
            [ixravan.test-system :as test-system :refer [request]]))

;; Runs after each test, even a failing one. Dashboards whose names lack the prefix are left in the
;; table.
(use-fixtures :each (fn [t] (try (t) (finally (jdbc/execute! (db/db-spec @test-system/system)
                                                             ["DELETE FROM dashboards WHERE name LIKE 'dash-test-%'"])))))

(defn- create! [token body]
  (request :post "/api/analytics/dashboards" :token token :body body))

;; (uri 5 "/restore") gives "/api/analytics/dashboards/5/restore".
(defn- uri [id & more] (apply str "/api/analytics/dashboards/" id more))

(deftest create-stores-the-dashboard-for-the-caller
  ;; The owner is not sent in the body. It comes from the token, so admin-token yields {:id 1 :name
  ;; "admin"}.
  (let [{:keys [status body]} (create! "admin-token" {:name "dash-test-a" :widgets [{:kind "kpi"}]
                                                      :dateRange {:rangeType "relative" :value 0 :unit "month"}})]
    (is (= 201 status))
    (is (= {:name "dash-test-a" :widgets [{:kind "kpi"}] :owner {:id 1 :name "admin"}
            :dateRange {:rangeType "relative" :value 0 :unit "month"}}
           (select-keys (:dashboard body) [:name :widgets :owner :dateRange])))))

(deftest list-shows-visible-dashboards-and-owner-only
  (create! "admin-token" {:name "dash-test-admin"})
  (create! "admin-token" {:name "dash-test-private" :visibility "private"})
  (create! "dev-token" {:name "dash-test-dev"})
  ;; names takes a query string, or nil for none, and returns the set of dashboard names dev-token
  ;; can list.
  (let [names #(set (map :name (get-in (request :get "/api/analytics/dashboards" :token "dev-token" :query %)
                                        [:body :dashboards])))]
    ;; dev sees admin's dashboard made without a visibility and its own, but not admin's private
    ;; one. owner=true keeps only its own.
    (is (= #{"dash-test-admin" "dash-test-dev"} (names nil)))
    (is (= #{"dash-test-dev"} (names "owner=true")))))

(deftest get-returns-the-dashboard
  (let [id (get-in (create! "admin-token" {:name "dash-test-get"}) [:body :dashboard :id])]
    ;; A dashboard created without a visibility can be read by another user of the account.
    (is (= "dash-test-get" (get-in (request :get (uri id) :token "dev-token") [:body :dashboard :name])))))

(deftest unknown-dashboard-is-not-found
  (is (= 404 (:status (request :get (uri 999999999) :token "admin-token")))))

(deftest update-changes-the-given-fields
  (let [id (get-in (create! "admin-token" {:name "dash-test-old" :query {:type "x"}}) [:body :dashboard :id])
        {:keys [status body]} (request :put (uri id) :token "admin-token" :body {:name "dash-test-new"})]
    (is (= 200 status))
    ;; The PUT body holds only :name, yet :query keeps its earlier value, so unsent fields are left
    ;; as they were.
    (is (= {:name "dash-test-new" :query {:type "x"}} (select-keys (:dashboard body) [:name :query])))))

(deftest delete-then-restore
  (let [id (get-in (create! "admin-token" {:name "dash-test-del"}) [:body :dashboard :id])]
    ;; Deleting returns a deletedAt. The dashboard then reads as 404 until POST .../restore brings
    ;; it back.
    (is (some? (:deletedAt (:body (request :delete (uri id) :token "admin-token")))))
    (is (= 404 (:status (request :get (uri id) :token "admin-token"))))
    (is (= "dash-test-del" (get-in (request :post (uri id "/restore") :token "admin-token") [:body :dashboard :name])))
    (is (= 200 (:status (request :get (uri id) :token "admin-token"))))))

(deftest bodies-with-server-or-legacy-fields-are-rejected
  (doseq [body [{:name "dash-test-x" :id 5}
                {:name "dash-test-x" :dateRange {:preset "last-week"}}
                {:name "dash-test-x" :dateRange {:rangeType "relative" :value 0 :unit "week"}}
                {:name "dash-test-x" :widgets [{:displayParams {}}]}]]
    ;; The printed body is the failure message, so a failing case names which body got through.
    (is (= 400 (:status (create! "admin-token" body))) (pr-str body)))
  ;; A rejected create must store nothing. Every case uses this one name, so a single query covers
  ;; all four.
  (is (empty? (jdbc/query (db/db-spec @test-system/system) ["SELECT id FROM dashboards WHERE name = 'dash-test-x'"]))))

(deftest templates-are-owned-by-the-caller
  (let [{:keys [templates startFromScratch]} (:body (request :get "/api/analytics/dashboard-templates" :token "dev-token"))]
    ;; The templates listed for dev-token are owned by dev (id 2), and the first has definition id
    ;; 11001.
    (is (= [{:id 2 :name "dev"}] (map :owner templates)))
    (is (= 11001 (:definitionId (first templates))))
    (is (true? (:enabled startFromScratch)))))
